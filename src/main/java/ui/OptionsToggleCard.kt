package ui

import androidx.compose.runtime.Composable
import app.ui.SettingsDivider
import app.ui.SettingsRow
import app.ui.SettingsSwitch

/** A switch row of a settings card: the title over its subtitle; the row and the switch both run [onChange]. */
@Composable
fun OptionsToggleCard(title: String, subtitle: String, checked: Boolean, onChange: (Boolean) -> Unit) =
    SettingsRow(title, subtitle, onClick = { onChange(!checked) }) { SettingsSwitch(checked, onChange) }

/** The line between the rows of a settings card. */
@Composable
fun HorizontalDivider() = SettingsDivider()
