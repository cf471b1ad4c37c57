package app.diagnostics

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.SettingsRow

/**
 * Passes the title, subtitle, optional icon and click handler, colour and trailing content
 * straight to SettingsRow; null values are forwarded unchanged.
 */
@Composable
fun TransportSettingsRow(
    title: String,
    subtitle: String,
    icon: ImageVector?,
    onClick: (() -> Unit)?,
    color: Color,
    trailing: @Composable RowScope.() -> Unit
) {
    SettingsRow(title, subtitle, icon, onClick, color, trailing)
}
