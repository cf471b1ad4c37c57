/*
 * Shared no-op string callback for places that require a (String) -> Unit.
 */
package app.callbacks

internal class NonNullStringAction : (String) -> Unit {
    companion object {
        val INSTANCE = NonNullStringAction()
    }

    override fun invoke(value: String) {
        // Ignores the value.
    }
}
