/*
 * Renders the body of one settings card, chosen by index, and hands the same optional click
 * handler to whichever row it draws. Index 0 is the cloud password row, 1 the red logout row, and
 * 2 groups dark theme, font size and auto-download. 3 to 6 are the starred, AI, helper mode and
 * storage rows, and any other value gives the settings_deadman row. renderButton adds a chevron
 * only when a handler exists.
 */
package app.diagnostics

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource as string
import app.core.ChevronText
import app.core.HorizontalDivider
import app.core.SettingsItem
import app.diagnostics.SettingsSections.darkThemeSection
import app.diagnostics.SettingsSections.fontSizeSection
import com.bratenor.messenger.foss.R

/**
 * content is the click handler shared by every row. When it is null, SettingsItem rows get no
 * onClick, but the logout row cannot be built.
 */
internal class SettingsCardContent(
    private val content: (() -> Unit)?,
    private val index: Int
) {
    @Composable
    fun ColumnScope.renderCard() {
        when (index) {
            0 -> SettingsItem(
                title = string(R.string.settings_cloud_pwd_set),
                subtitle = string(R.string.settings_cloud_pwd_hint),
                onClick = content
            )
            1 -> Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = content!!)
                    .padding(horizontal = 16.dp, vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label takes weight(1f), which gives it the leftover width and pushes the
                // chevron to the right edge.
                Text(
                    text = string(R.string.logout),
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium
                )
                // The chevron is drawn here whatever content is, unlike renderButton, which checks
                // it.
                ChevronText()
            }
            // Dividers sit only between the three sections, not after the last one.
            2 -> {
                darkThemeSection()
                HorizontalDivider()
                fontSizeSection()
                HorizontalDivider()
                // Only this row in the group gets the click handler; the theme and font size
                // sections come from SettingsSections.
                SettingsItem(
                    title = string(R.string.settings_autodownload),
                    subtitle = string(R.string.settings_autodownload_hint),
                    onClick = content
                )
            }
            3 -> SettingsItem(string(R.string.settings_starred), string(R.string.settings_starred_hint), onClick = content)
            4 -> SettingsItem(string(R.string.ai_settings_row_title), string(R.string.ai_settings_hint), onClick = content)
            5 -> SettingsItem(string(R.string.settings_helper_mode), string(R.string.settings_helper_mode_hint), onClick = content)
            6 -> SettingsItem(string(R.string.settings_storage), string(R.string.settings_storage_hint), onClick = content)
            else -> SettingsItem(string(R.string.settings_deadman), onClick = content)
        }
    }

    @Composable
    fun RowScope.renderButton() {
        // Rows without an action therefore show no chevron hint.
        if (content != null) ChevronText()
    }
}
