/*
 * A shared no-argument callback whose invocation does nothing.
 */
package app.permissions

object EmptyAction: Function0<Unit> {
    override fun invoke() {

    }
}
