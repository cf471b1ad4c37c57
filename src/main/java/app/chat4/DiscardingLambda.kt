package app.chat4

/**
 * Callback that ignores both of its arguments.
 */
object DiscardingLambda : Function2<String, Int, Unit> {
    /**
     * Does nothing with either argument.
     */
    override fun invoke(p1: String, p2: Int) {
    }
}
