/*
 * Adapts a nullable-Int callback into a no-argument action that passes the stored value, including
 * null.
 */
package app.chat4

class IntCallback(
    val callback: Function1<Int?, Unit>,
    val value: Int?,
    val mode: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        callback.invoke(this.value)
    }
}
