/*
 * A no-op function object that takes an Int and discards it.
 */
package app.chat4

object IgnoreIntAction : (Int) -> Unit {
    override fun invoke(value: Int) = Unit
}
