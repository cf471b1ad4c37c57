/*
 * Holds one shared action whose invoke does nothing at all.
 */
package app.diagnostics

class NoOpAction3 private constructor() : () -> Unit {
    override fun invoke() = Unit

    companion object {
        val instance = NoOpAction3()
    }
}
