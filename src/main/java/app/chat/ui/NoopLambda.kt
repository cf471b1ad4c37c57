/*
 * Shared Function0<Unit> that does nothing when invoked.
 */
package app.chat.ui

object NoopLambda : Function0<Unit> {
    override fun invoke() {}
}
