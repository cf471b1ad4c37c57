/*
 * A no-op function object that takes four Strings and returns Unit.
 */
package app.chat4

object UnusedFourStringLambda : (String, String, String, String) -> Unit {
    override fun invoke(a: String, b: String, c: String, d: String) = Unit
}
