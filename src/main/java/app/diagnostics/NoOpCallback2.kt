package app.diagnostics

/** Callback that does nothing. */
object NoOpCallback2 : Function0<Unit> {
    /**
     * The body is empty, so calling this does nothing wherever a callback is required.
     */
    override fun invoke() {}
}
