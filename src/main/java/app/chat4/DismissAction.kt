/*
 * Turns a confirm callback into a no-argument function that passes key to onConfirm and then sets
 * state to false.
 */
package app.chat4

import androidx.compose.runtime.MutableState

class DismissAction(
    private val onConfirm: (String) -> Unit,
    private val key: String,
    private val state: MutableState<Boolean>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Every kind value runs the same two steps: the callback first, then the flag is cleared.
        when (kind) {
            0 -> {
                onConfirm(key)
                state.value = false
            }
            else -> {
                onConfirm(key)
                state.value = false
            }
        }
    }
}
