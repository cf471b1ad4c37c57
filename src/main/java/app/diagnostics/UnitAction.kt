/*
 * Defines another singleton zero-argument callback with an empty body.
 */
package app.diagnostics

internal object UnitAction : Function0<Unit> { override fun invoke() {} }
