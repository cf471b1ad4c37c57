/*
 * A click handler that reads a boolean or text state and hands it to a callback, with trimming and
 * blank handling picked by kind.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class TextValueAction(
    private val callback: (Any?) -> Unit,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(state.value as Boolean)
            // Sends the trimmed text and then clears the field, e.g. "  hi " sends "hi" and leaves
            // "".
            1 -> {
                callback((state.value as String).trim())
                state.value = ""
            }
            2 -> {
                // Blank text is skipped entirely, and the field keeps its content.
                if (!(state.value as String).isBlank()) {
                    callback((state.value as String).trim())
                }
            }
            else -> {
                val s = (state.value as String).trim()
                // After trimming, an empty entry reaches the callback as null.
                callback(if (s.isEmpty()) null else s)
            }
        }
    }
}
