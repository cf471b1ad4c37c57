/*
 * Renders a ToggleSwitch that reflects checked, with no change handler passed.
 */
package app.diagnostics

import androidx.compose.runtime.Composable
import app.ui.ToggleSwitch

@Composable
fun BooleanCardContent(checked: Boolean) {
    ToggleSwitch(checked)
}
