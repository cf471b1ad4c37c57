/*
 * Decides whether a send should fire, either from a keyboard action or from a key event. In both
 * modes onSend runs only when text is not blank and enabled is false.
 */
package app.chat4

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Single send handler; [mode] 0 = keyboard action, any other value = Enter key without Shift.
 */
class SendOnKeyEvent(
    private val text: String,
    private val enabled: Boolean,
    private val onSend: () -> Unit,
    private val mode: Int
) : (Any) -> Any {
    override fun invoke(p1: Any): Any {
        if (mode == 0) {
            if (text.isNotBlank() && !enabled) {
                onSend()
            }
            return Unit
        }
        // Any argument that is not a KeyEvent in this mode throws ClassCastException.
        val ev = p1 as KeyEvent
        // Only a key-down Enter without Shift sends, so Shift+Enter returns false; the returned
        // Boolean reports whether onSend ran.
        val sent = ev.type == KeyEventType.KeyDown && ev.key == Key.Enter
            && !ev.isShiftPressed && text.isNotBlank() && !enabled
        if (sent) onSend()
        return sent
    }
}
