/*
 * Lets one Compose content lambda class stand for seventeen screens plus a fallback, each taking a
 * single Function0<Unit> action. screenIndex picks the composable, content is the action handed to
 * it, and changed is the caller's mask. Every branch forwards that mask with bit 0 set through
 * updateChangedFlags. invoke routes every index to renderScreen, so the choice is made only there.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.AppUtils2
import app.core.ChatDialogs
import app.core.ChatMediaUi
import app.core.ChatUiKt
import app.core.CloseHelper
import app.core.PairingScreens
import app.core.ScreenFallback
import app.core.ScreenUtils
import app.deadman.DeadmanScreen
import app.diagnostics.DiagnosticsScreen
import app.diagnostics.SettingsSections
import app.diagnostics.backTopBar
import app.diagnostics.backButton
import app.settings.HelperUiKt
import app.stats.CallScreens
import app.ui2.BackNavigationButton

/**
 * All three values are fixed at construction. Showing a different screen or action needs a new
 * instance.
 */
class ScreenDispatchLambda(
    val changed: Int,
    val screenIndex: Int,
    val content: Function0<Unit>,
) : Function2<Composer, Int, Unit> {

    /**
     * Each callee receives the stored changed value rather than p2, e.g. changed = 6 arrives as
     * updateChangedFlags(7).
     */
    fun renderScreen(p1: Composer, p2: Int) {
        val index = screenIndex
        val action = content
        val flags = changed
        // Indices 0 to 16 map to fixed screens. Negative values and anything above 16 fall to
        // ScreenFallback.render, so a new screen needs its own branch before the else.
        when (index) {
            0 -> CallScreens.ConnectionWarning(action, p1, updateChangedFlags(flags or 1))
            // Indices 1 and 6 both go to CloseHelper but call different members, renderClose and
            // renderHeader, so they are not interchangeable.
            1 -> CloseHelper.renderClose(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            2 -> HelperUiKt.helperScreen(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            3 -> ChatMediaUi.LocationServicesOff(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            4 -> PairingScreens.showBiometricPairing(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            // DeadmanScreen, like backTopBar, backButton, BackNavigationButton and
            // DiagnosticsScreen, is called as a top-level function rather than through an object.
            5 -> DeadmanScreen(action, p1, updateChangedFlags(flags or 1))
            6 -> CloseHelper.renderHeader(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            7 -> AppUtils2.showUnlockPrompt(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            8 -> ChatDialogs.showChatMenu(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            // Indices 9 and 10 call the app.diagnostics functions backTopBar and backButton, while
            // index 12 calls BackNavigationButton from app.ui2.
            9 -> backTopBar(action, p1, updateChangedFlags(flags or 1))
            10 -> backButton(action, p1, updateChangedFlags(flags or 1))
            11 -> ChatUiKt.ChatBackHandler(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            12 -> BackNavigationButton(action, p1, updateChangedFlags(flags or 1))
            13 -> DiagnosticsScreen(action, p1, updateChangedFlags(flags or 1))
            14 -> SettingsSections.avatarHeader(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            15 -> ScreenUtils.PrivacySettingsSection(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            // Index 16 is the last explicit case, so index 17 already renders the fallback.
            16 -> ChatMediaUi.ShareAppContent(
                action,
                p1,
                updateChangedFlags(flags or 1)
            )

            else -> ScreenFallback.render(action, p1, updateChangedFlags(flags or 1))
        }
    }

    /**
     * Every branch here does the same thing, so routing changes only need edits in renderScreen.
     */
    override fun invoke(p1: Composer, p2: Int) {
        when (screenIndex) {
            0 -> renderScreen(p1, p2)
            1 -> renderScreen(p1, p2)
            2 -> renderScreen(p1, p2)
            3 -> renderScreen(p1, p2)
            4 -> renderScreen(p1, p2)
            5 -> renderScreen(p1, p2)
            6 -> renderScreen(p1, p2)
            7 -> renderScreen(p1, p2)
            8 -> renderScreen(p1, p2)
            9 -> renderScreen(p1, p2)
            10 -> renderScreen(p1, p2)
            11 -> renderScreen(p1, p2)
            12 -> renderScreen(p1, p2)
            13 -> renderScreen(p1, p2)
            14 -> renderScreen(p1, p2)
            15 -> renderScreen(p1, p2)
            16 -> renderScreen(p1, p2)
            else -> renderScreen(p1, p2)
        }
    }
}
