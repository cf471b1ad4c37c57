/*
 * A shared Boolean callback that ignores its argument and does nothing.
 */
package app.chat4

object BooleanNoOp : Function1<Boolean, Unit> {

    override fun invoke(value: Boolean) {
    }
}
