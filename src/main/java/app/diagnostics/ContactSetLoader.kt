/*
 * Runs the VisibleWalletItems block on Dispatchers.IO against sourceState and publishes its string
 * collection to targetState as a set. ConfigLoaderLambda is a suspend function object that builds
 * a fresh loader on each invocation.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class ContactSetLoader(
    private val context: Context,
    private val sourceState: MutableState<*>,
    private val targetState: MutableState<Set<String>>
) {
    suspend fun load() {
        // toSet drops duplicates, so a result of [a, a, b] becomes {a, b}. The state is written
        // only after the IO block returns, so if the block throws, the old value stays.
        targetState.value = withContext(Dispatchers.IO, VisibleWalletItems(context, sourceState, null) as suspend CoroutineScope.() -> Collection<String>).toSet()
    }
}

/** The AI settings' effect that refreshes the downloaded model ids ([ContactSetLoader]); [completion] is unused. */
class ConfigLoaderLambda(
    private val context: Context,
    private val sourceState: MutableState<*>,
    private val targetState: MutableState<Set<String>>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored because the loader switches context itself.
     */
    override suspend fun invoke(scope: CoroutineScope) = ContactSetLoader(context, sourceState, targetState).load()
}
