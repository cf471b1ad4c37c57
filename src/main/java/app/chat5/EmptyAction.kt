package app.chat5

/**
 * A shared no-op for callers that need a () -> Unit.
 */
object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
