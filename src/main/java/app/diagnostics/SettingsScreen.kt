/*
 * Holds small composable pieces of settings screens: titles, back and copy icons, field labels,
 * dialog texts and hints. Each instance draws one fixed element, chosen by the index it was built
 * with. The companion keeps one ready instance for each index from 0 to 29, so callers can pass a
 * named instance wherever a composable lambda is expected. Titles use the primary text colour and
 * the file's SemiBold weight. Some labels set no colour and keep Text's defaults.
 */
package app.diagnostics

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.core.ArrowBackIcon
import app.core.ContentCopyIcon
import app.theme.accentTextColor
import app.theme.primaryTextColor
import app.theme.secondaryTextColor
import com.bratenor.messenger.foss.R

/**
 * `screenIndex` is only read in `invoke`. Any value outside 0 to 28 falls through to the back
 * icon, for example 29 or a negative number.
 */
internal class SettingsScreen(private val screenIndex: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke(): Unit {
        when (screenIndex) {
            // `FontWeight.e` is the private extension at the end of the file and resolves to
            // SemiBold.
            0 -> Text(stringResource(R.string.about_title), color = primaryTextColor(), fontWeight = FontWeight.e)
            // Each back icon uses the `common_back` string as its content description, so screen
            // readers announce it.
            1 -> Icon(ArrowBackIcon.getArrowBackIcon(), stringResource(R.string.common_back), tint = primaryTextColor())
            2 -> Text(stringResource(R.string.about_oss_licenses), color = primaryTextColor(), fontWeight = FontWeight.e)
            3 -> Icon(ArrowBackIcon.getArrowBackIcon(), stringResource(R.string.common_back), tint = primaryTextColor())
            4 -> Text(stringResource(R.string.ai_settings_title), color = primaryTextColor(), fontWeight = FontWeight.e)
            // The key-set notice is the only element drawn in the accent colour.
            5 -> Text(stringResource(R.string.ai_key_set), color = accentTextColor())
            6 -> Icon(ArrowBackIcon.getArrowBackIcon(), stringResource(R.string.common_back), tint = primaryTextColor())
            // Without a colour argument, Text takes its colour from the surrounding style.
            7 -> Text(stringResource(R.string.ai_brief_label))
            8 -> Text(stringResource(R.string.ai_brief_hint))
            9 -> Text(stringResource(R.string.settings_autodownload), color = primaryTextColor(), fontWeight = FontWeight.e)
            10 -> Icon(ArrowBackIcon.getArrowBackIcon(), stringResource(R.string.common_back), tint = primaryTextColor())
            11 -> Text(stringResource(R.string.diag_title), color = primaryTextColor(), fontWeight = FontWeight.e)
            12 -> Icon(ArrowBackIcon.getArrowBackIcon(), stringResource(R.string.common_back), tint = primaryTextColor())
            // The copy icon is described by `diag_copy` and tinted like the back icons.
            13 -> Icon(ContentCopyIcon.getContentCopyIcon(), stringResource(R.string.diag_copy), tint = primaryTextColor())
            14 -> Text(stringResource(R.string.diag_node_choose), color = primaryTextColor())
            // The three app-lock PIN texts pass no colour or weight.
            15 -> Text(stringResource(R.string.applock_setpin_title))
            16 -> Text(stringResource(R.string.applock_setpin_field))
            17 -> Text(stringResource(R.string.applock_setpin_confirm))
            18 -> Text(stringResource(R.string.settings_blocked), color = primaryTextColor())
            19 -> Text(stringResource(R.string.settings_backup_import_confirm_title), color = primaryTextColor())
            // The import confirmation body uses the secondary colour, which sets it apart from its
            // title at index 19.
            20 -> Text(stringResource(R.string.settings_backup_import_confirm_body), color = secondaryTextColor())
            21 -> Text(stringResource(R.string.settings_backup_import_pin_title), color = primaryTextColor())
            // Index 22 draws the same resource as index 16, as a separate instance.
            22 -> Text(stringResource(R.string.applock_setpin_field))
            23 -> Text(stringResource(R.string.settings_pick_reaction), color = primaryTextColor())
            24 -> Text(stringResource(R.string.settings_battery_exemption))
            25 -> Text(stringResource(R.string.settings_battery_exemption_manual))
            26 -> Text(stringResource(R.string.applock_disable_title))
            27 -> Text(stringResource(R.string.applock_disable_text))
            28 -> Text(stringResource(R.string.settings), color = primaryTextColor(), fontWeight = FontWeight.e)
            else -> Icon(ArrowBackIcon.getArrowBackIcon(), stringResource(R.string.common_back), tint = primaryTextColor())
        }
    }

    /**
     * Each index here must match a branch in `invoke`. Renumbering a branch changes what the named
     * instance draws.
     */
    companion object {
        val aboutTitleScreen = SettingsScreen(0)
        val backScreen = SettingsScreen(1)
        val ossLicensesScreen = SettingsScreen(2)
        val ossBackScreen = SettingsScreen(3)
        val aiSettingsScreen = SettingsScreen(4)
        val aiKeySetScreen = SettingsScreen(5)
        val aiBackScreen = SettingsScreen(6)
        val aiBriefLabelScreen = SettingsScreen(7)
        val aiBriefHintScreen = SettingsScreen(8)
        val autodownloadScreen = SettingsScreen(9)
        val autodownloadBackScreen = SettingsScreen(10)
        val diagTitleScreen = SettingsScreen(11)
        val diagBackScreen = SettingsScreen(12)
        val diagCopyScreen = SettingsScreen(13)
        val diagNodeChooseScreen = SettingsScreen(14)
        val applockSetPinTitleScreen = SettingsScreen(15)
        val applockSetPinFieldScreen = SettingsScreen(16)
        val applockSetPinConfirmScreen = SettingsScreen(17)
        val blockedScreen = SettingsScreen(18)
        val backupImportConfirmTitleScreen = SettingsScreen(19)
        val backupImportConfirmBodyScreen = SettingsScreen(20)
        val backupImportPinTitleScreen = SettingsScreen(21)
        val applockFieldScreen = SettingsScreen(22)
        val pickReactionScreen = SettingsScreen(23)
        val batteryExemptionScreen = SettingsScreen(24)
        val batteryExemptionManualScreen = SettingsScreen(25)
        val applockDisableTitleScreen = SettingsScreen(26)
        val applockDisableTextScreen = SettingsScreen(27)
        val settingsTitleScreen = SettingsScreen(28)
        /**
         * Index 29 has no branch of its own and draws through the `else` case.
         */
        val defaultBackScreen = SettingsScreen(29)
    }
}

/** The weight the titles above are set in. */
private val FontWeight.Companion.e: FontWeight get() = FontWeight.SemiBold
