/*
 * Function object taking a String and an Int that uses neither and returns Unit.
 */
package app.chat4

object StringIntNoOp : (String, Int) -> Unit {
    override fun invoke(p1: String, p2: Int) {
    }
}
