/*
 * A no-op function object that takes a String and discards it.
 */
package app.chat4

object IgnoreStringAction : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
