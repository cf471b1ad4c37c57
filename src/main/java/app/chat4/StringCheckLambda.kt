/*
 * Callback that accepts one string and ignores it.
 */
package app.chat4

internal object StringCheckLambda : Function1<String, Unit> {
    override fun invoke(value: String) { }
}
