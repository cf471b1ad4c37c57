/*
 * Draws one labeled value row, choosing among four row composables by the integer kind fixed at
 * construction; kinds 0 to 2 map to their own composables and every other value falls to
 * DiagnosticsRow.
 */
package app.chat.ui

import androidx.compose.runtime.Composable
import app.info.LabeledRow
import app.settings.DiagnosticsRow
import app.settings.labeledRow

class ComposableSwitch(
    private val changedFlags: Int,
    private val label: String,
    private val kind: Int,
    private val value: String,
) {
    @Composable
    fun renderContent() {
        when (kind) {
            0 -> LabeledText(label, value)
            1 -> LabeledRow(label, value)
            2 -> labeledRow(label, value)
            else -> DiagnosticsRow(label, value)
        }
    }
}
