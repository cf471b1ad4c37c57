/*
 * Empty action object whose invoke does nothing when called.
 */
package app.diagnostics

data object NoOpAction4 : () -> Unit {
    override fun invoke() {}
}
