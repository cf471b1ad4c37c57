package app.diagnostics

/** Callback that does nothing. */
object NoOpAction5 : Function0<Unit> {
    /**
     * The body is empty, so invoking this has no effect wherever a callback must be passed.
     */
    override fun invoke() {}
}
