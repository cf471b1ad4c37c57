/*
 * Holds one shared action whose invoke does nothing at all.
 */
package app.diagnostics

class NoOpBoolAction private constructor() : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val instance = NoOpBoolAction()
    }
}
