/*
 * Renders one composable chosen by an integer screen code; most codes map to screens or fragments
 * from other modules, and a few render text that embeds changedFlags.
 */
package app.call

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.chat.ui.HelperInviteScreen
import app.compose.LocalAppColors
import app.core.AppUtils
import app.core.ChatUiKt
import app.core.CloseHelper
import app.core.ExtraScreens
import app.core.PaneComposables
import app.core.ScreenUtils
import app.dao.botsBadge
import app.diagnostics.AboutScreens
import app.diagnostics.SettingsSections
import app.stats.CallScreens
import app.ui2.ComposeScreens
import com.bratenor.messenger.foss.R

/**
 * Renders one of several composables, picked by [screen].
 * For the text variants [changedFlags] is the number shown in the text.
 */
class ScreenRenderer(
    private val changedFlags: Int,
    private val screen: Int
) {

    @Composable
    fun renderContent() {
        // Codes 0 to 28 are matched explicitly; any other value, including negatives, falls
        // through to the auto-update settings section.
        when (screen) {
            // Codes 0 and 1 render the same announcement, as do the groups 8–9, 10–11, 13–14 and
            // 20–22 below.
            0 -> VolunteerRoleAnnouncement()

            1 -> VolunteerRoleAnnouncement()

            2 -> CallScreens.FirstCallPopup()

            3 -> CloseHelper.closeButton()

            4 -> CloseHelper.closeTitle()

            5 -> CloseHelper.closeFooter()

            6 -> CloseHelper.closeAction()

            7 -> HelperInviteScreen()

            8 -> AppUtils.PendingPromptScreen()

            9 -> AppUtils.PendingPromptScreen()

            10 -> CallScreens.RecoveryReminder()

            11 -> CallScreens.RecoveryReminder()

            12 -> ExtraScreens.settingsPlaceholder()

            13 -> ExtraScreens.profilePlaceholder()

            14 -> ExtraScreens.profilePlaceholder()

            // changedFlags is shown unchanged, so 3 formats the verify-word label with 3.
            15 -> Text(
                text = stringResource(R.string.onboarding_verify_word_label, changedFlags),
                color = LocalAppColors.current.textSecondary
            )

            16 -> botsBadge()

            // The text is a literal rather than a string resource, so it is not localized;
            // changedFlags 2 shows "Выбрано: 2".
            17 -> Text(
                text = "Выбрано: $changedFlags",
                color = LocalAppColors.current.textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )

            // The value is offset by one, so changedFlags 0 formats the poll hint with 1.
            18 -> Text(
                text = stringResource(R.string.poll_option_hint, changedFlags + 1)
            )

            19 -> ScreenUtils.ColorPreview()

            20 -> ScreenUtils.SyncStatusBanner()

            21 -> ScreenUtils.SyncStatusBanner()

            22 -> ScreenUtils.SyncStatusBanner()

            23 -> PaneComposables.PickChatPlaceholder()

            // Offset by one as well: changedFlags 4 formats the address label with 5.
            24 -> Text(
                text = stringResource(R.string.guardian_address_label, changedFlags + 1),
                color = LocalAppColors.current.textSecondary
            )

            25 -> AboutScreens.versionLabel()

            26 -> ChatUiKt.loadingIndicator()

            27 -> ComposeScreens.SectionDivider()

            28 -> SettingsSections.appLockSection()

            else -> SettingsSections.autoUpdateSection()
        }
    }
}
