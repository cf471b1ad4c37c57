/*
 * A singleton callback whose invoke does nothing.
 */
package app.diagnostics

private object NoOpAction2 : () -> Unit { override fun invoke() = Unit }
