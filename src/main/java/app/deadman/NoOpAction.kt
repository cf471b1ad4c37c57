/*
 * Callback that does nothing when invoked, for places that need a () -> Unit.
 */
package app.deadman

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}
