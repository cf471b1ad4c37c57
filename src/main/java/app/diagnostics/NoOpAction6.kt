/*
 * Provides a singleton callback that does no work when invoked.
 */
package app.diagnostics

internal object NoOpAction6 : Function0<Unit> { override fun invoke() {} }
