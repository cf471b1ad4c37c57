/*
 * Function object taking a String and a Long that uses neither and returns Unit.
 */
package app.chat4

object StringLongNoOp : (String, Long) -> Unit {
    override fun invoke(p1: String, p2: Long) {
    }
}
