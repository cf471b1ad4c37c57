/*
 * Draws one preview composable picked by an integer id and keeps no state of its own: ids 0 to 15
 * render settings sections, 16 and 17 pane pieces, 18 the share route, 19 the standalone screen,
 * and any other id the splash.
 */
package app.diagnostics

import androidx.compose.runtime.Composable
import app.core.PaneComposables
import app.core.StandaloneScreens
import app.core.ChatMediaUi
import app.core.PairingScreens

// Composable — when(previewId) dispatch to the matching composable
class PreviewDispatcher {
    @Composable
    fun renderPreview(previewId: Int) {
        // Ids below 0 or above 19 land in else and show the splash, so an unknown id never fails;
        // a new preview needs its own branch before else.
        when (previewId) {
            0 -> SettingsSections.darkThemeScheduleSection()
            1 -> SettingsSections.profileSection()
            2 -> SettingsSections.batteryExemptionSection()
            3 -> SettingsSections.blockedContactsSection()
            4 -> SettingsSections.fontSizeSection()
            5 -> SettingsSections.languageSection()
            6 -> SettingsSections.networkSection()
            7 -> SettingsSections.privacySection()
            8 -> SettingsSections.pushChannelSection()
            9 -> SettingsSections.pushPreviewSection()
            10 -> SettingsSections.quickReactionSection()
            11 -> SettingsSections.dndSection()
            12 -> SettingsSections.relaySection()
            13 -> SettingsSections.sendOnEnterSection()
            14 -> SettingsSections.darkThemeSection()
            15 -> SettingsSections.transportSection()
            16 -> PaneComposables.ChevronText()
            17 -> PaneComposables.HorizontalDivider()
            18 -> ChatMediaUi.ShareAppRoute()
            19 -> StandaloneScreens.StandaloneScreen()
            else -> PairingScreens.showSplash()
        }
    }
}
