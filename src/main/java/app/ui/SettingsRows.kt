package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalPalette

/**
 * One settings row: an optional icon, the title over an optional subtitle, and trailing content;
 * the whole row runs [onClick] when given. [color] tints the icon and title (the theme's text
 * colour when unspecified).
 */
@Composable
fun SettingsRow(
    title: String,
    subtitle: String? = null,
    icon: ImageVector? = null,
    onClick: (() -> Unit)? = null,
    color: Color = Color.Unspecified,
    trailing: (@Composable RowScope.() -> Unit)? = null,
) {
    val palette = LocalPalette.current
    val tint = if (color == Color.Unspecified) palette.textPrimary else color
    Row(
        modifier = Modifier.fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (icon != null) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(22.dp), tint = tint)
            Spacer(Modifier.width(14.dp))
        }
        Column(Modifier.weight(1f)) {
            Text(title, color = tint, fontSize = 15.sp, fontWeight = FontWeight.Medium)
            if (!subtitle.isNullOrEmpty()) Text(subtitle, color = palette.textSecondary, fontSize = 12.sp)
        }
        if (trailing != null) trailing()
    }
}

/** The on/off switch of a settings row, in the theme's accent. */
@Composable
fun SettingsSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?) {
    val palette = LocalPalette.current
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        colors = SwitchDefaults.colors(checkedTrackColor = palette.accent, checkedThumbColor = palette.onAccent),
    )
}

/** A switch that shows a state without changing it itself. */
@Composable
fun ToggleSwitch(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)? = null) = SettingsSwitch(checked, onCheckedChange)

/** The thin line between settings rows. */
@Composable
fun SettingsDivider() = HorizontalDivider(thickness = 0.5.dp, color = LocalPalette.current.divider)

/**
 * A row of an ordered list of options: a switch for [enabled] that runs [onToggle], the label with
 * its place ([order] of [total]), and [content] such as move buttons.
 */
@Composable
fun SettingsOptionRow(label: String, enabled: Boolean, order: Int, total: Int, onToggle: () -> Unit, content: @Composable RowScope.() -> Unit) {
    SettingsRow(title = label, subtitle = "$order/$total", onClick = onToggle) {
        content()
        SettingsSwitch(enabled) { onToggle() }
    }
}
