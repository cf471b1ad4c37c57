/*
 * Serves as a callback that takes a string and a list of strings and ignores both.
 */
package app.chat4

object IgnoreArgsAction : Function2<String, List<String>, Unit> {
    override fun invoke(value1: String, value2: List<String>) = Unit
}
