/*
 * Provides a shared zero-argument callback that does nothing when invoked.
 */
package app.diagnostics

internal object EmptyAction : Function0<Unit> { override fun invoke() {} }
