/*
 * A shared do-nothing click handler for places that need a callback but take no action.
 */
package app.chat.ui

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
