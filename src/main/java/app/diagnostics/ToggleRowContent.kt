package app.diagnostics

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.ui.SettingsOptionRow

/**
 * Forwards the label, enabled flag, order, total, click handler and trailing content unchanged to
 * SettingsOptionRow.
 */
@Composable
fun ToggleRowContent(
    label: String,
    enabled: Boolean,
    order: Int,
    total: Int,
    onToggle: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    SettingsOptionRow(label, enabled, order, total, onToggle, content)
}
