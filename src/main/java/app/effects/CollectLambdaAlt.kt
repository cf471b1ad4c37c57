package app.effects

import kotlinx.coroutines.CoroutineScope

/**
 * Runs [collector] against a [SingleCollector] that writes into [source], bound to the
 * coroutine context of the scope it is started in.
 */
class CollectLambdaAlt(
    val collector: suspend (SingleCollector) -> Unit,
    val source: MutableValueState,
) : suspend (CoroutineScope) -> Unit {

    /**
     * A new collector is made per start, so each run writes using its own scope's context.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        val c = SingleCollector(source, scope.coroutineContext)
        collector(c)
    }
}
