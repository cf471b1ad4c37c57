package app.bots

// Empty no-op action.
object BotEmptyAction : () -> Unit {
    /**
     * Does nothing. It fills a () -> Unit slot where no action applies.
     */
    override fun invoke() {
    }
}
