/*
 * Renders one of a fixed set of Compose content blocks chosen by an integer kind, with eleven
 * preset instances shared through the companion. Invocation dispatches on the kind. Card kinds
 * compose settings sections separated by dividers inside a column. Button kinds draw a single
 * localized text label inside a row.
 */
package app.diagnostics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import app.core.PaneComposables
import app.theme.actionTextColor
import app.theme.cancelTextColor
import com.bratenor.messenger.foss.R

// Shared content blocks: kinds 0-2 fill settings cards, kinds 3-10 are button labels.
internal class SettingsComposables(@JvmField val kind: Int) {
    /**
     * Each preset is built once with its own kind, 0 through 10, and is shared by every caller.
     */
    companion object {
        @JvmField val cardHeader = SettingsComposables(0)
        @JvmField val cardItems = SettingsComposables(1)
        @JvmField val cardFooter = SettingsComposables(2)
        @JvmField val closeButton = SettingsComposables(3)
        @JvmField val saveButton = SettingsComposables(4)
        @JvmField val cancelButton = SettingsComposables(5)
        @JvmField val closeTextButton = SettingsComposables(6)
        @JvmField val sendFileButton = SettingsComposables(7)
        @JvmField val clearStorageButton = SettingsComposables(8)
        @JvmField val cancelTextButton = SettingsComposables(9)
        @JvmField val clearStorageTextButton = SettingsComposables(10)
    }

    @Composable
    operator fun invoke(scope: Any) {
        // The scope is cast according to the kind, so a card kind given a RowScope, or a button
        // kind given a ColumnScope, throws ClassCastException.
        if (kind <= 2) renderCard(scope as ColumnScope) else renderButton(scope as RowScope)
    }

    @Composable
    fun renderCard(scope: ColumnScope) {
        // Every kind except 0 and 1 falls to the battery section. Through invoke, that means kind
        // 2 or a negative kind.
        when (kind) {
            0 -> {
                SettingsSections.pushChannelSection()
                PaneComposables.HorizontalDivider()
                SettingsSections.pushPreviewSection()
            }
            1 -> {
                SettingsSections.networkSection()
                PaneComposables.HorizontalDivider()
                SettingsSections.relaySection()
                PaneComposables.HorizontalDivider()
                SettingsSections.transportSection()
            }
            else -> SettingsSections.batteryExemptionSection()
        }
    }

    @Composable
    fun renderButton(scope: RowScope) {
        // Kinds 5 and 9 draw the same cancel label. Kinds 8 and 10 share the clear-storage text
        // but differ in colour and size. Any kind above 10 also gets the small action-coloured
        // clear label.
        when (kind) {
            3 -> Text(text = stringResource(R.string.common_close), color = actionTextColor())
            4 -> Text(text = stringResource(R.string.common_save), color = actionTextColor())
            5 -> Text(text = stringResource(R.string.common_cancel), color = cancelTextColor())
            6 -> Text(text = stringResource(R.string.common_close))
            7 -> Text(text = stringResource(R.string.share_app_send_file))
            8 -> Text(text = stringResource(R.string.settings_storage_clear_action), color = MaterialTheme.colorScheme.error)
            9 -> Text(text = stringResource(R.string.common_cancel), color = cancelTextColor())
            else -> Text(text = stringResource(R.string.settings_storage_clear_action), color = actionTextColor(), fontSize = 13.sp)
        }
    }
}
