/*
 * One-argument function whose result depends only on the variant fixed at construction: variants 0
 * and 1 return null, and any other variant converts the argument to Long and returns Unit.
 */
package app.chat4

internal class LongToUnitLambda(private val variant: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            0, 1 -> null
            else -> {
                (p1 as Number).toLong()
                Unit
            }
        }
    }

    /**
     * One shared instance per variant from 0 to 4.
     */
    companion object {
        val ZERO_VARIANT = LongToUnitLambda(0)
        val ONE_VARIANT = LongToUnitLambda(1)
        val TWO_VARIANT = LongToUnitLambda(2)
        val THREE_VARIANT = LongToUnitLambda(3)
        val FOUR_VARIANT = LongToUnitLambda(4)
    }
}
