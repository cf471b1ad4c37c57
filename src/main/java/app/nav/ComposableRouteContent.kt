/*
 * Renders the Compose screen for one navigation route, chosen by the routeIndex fixed at
 * construction. Each call reads optional string arguments from the back-stack entry and hands the
 * screen callback objects built around the same navigator, each with its own index. The animation
 * scope and the changed flag are ignored. Routes that need a peer address or coordinates draw
 * nothing when those arguments are missing or unparsable.
 */
package app.nav

import account.ProfileScreenKt.ProfileScreen
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.actions.ActionLambda
import app.actions.PeerActionLambda
import app.chat.peerChatScreen
import app.compose.anim.SettingsRouteAction
import app.compose.invokeComposable
import app.contacts.ContactsScreen
import app.core.ChatUiKt.throwIndexedBackHandler as ChatBackHandler
import app.core.ContactPickerScreen
import app.core.renderLocationPicker
import app.core.RecoveryPinScreen
import app.core.SearchScreen
import app.core.botDetailScreen
import app.core.closeScreen
import app.core.guardianSetupScreen
import app.core.locationPicker
import app.core.reviewScreen
import app.core.PairingScreens.showBiometricPairing
import app.core.showCallHistoryScreen
import app.dao.peerListScreen
import app.dao.peerScreen
import app.deadman.DeadmanScreen
import app.diagnostics.DiagnosticsScreen
import app.diagnostics.AboutScreens.backTopBar
import app.settings.helperScreen
import app.ui2.BackNavigationButton
import app.wallet2.WalletScreen
import kotlin.jvm.internal.Lambda

/**
 * Composable content of the navigation routes, selected by [routeIndex].
 *
 * @param routeIndex selects which screen is rendered
 */
class ComposableRouteContent(
    private val navigator: NavHostController,
    private val routeIndex: Int,
) : Lambda<Unit>(4), Function4<AnimatedContentScope, NavBackStackEntry, Composer, Int, Unit> {
    /**
     * The changed bitmask is dropped, so recomposition skipping is left to the called screens.
     */
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        renderScreen(scope, entry, composer)
    }

    private fun renderScreen(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer) {
        // A local copy of the field is what the lambdas below capture.
        val navigator = navigator
        when (routeIndex) {
            0 -> invokeComposable(composer) { guardianSetupScreen(SettingsRouteAction(navigator, 1), SettingsRouteAction(navigator, 2)) }
            1 -> reviewScreen(SettingsRouteAction(navigator, 3), SettingsRouteAction(navigator, 4), composer, 0, 0)
            2 -> closeScreen(SettingsRouteAction(navigator, 5), composer, 0)
            3 -> {
                // A missing "add" argument passes null through to ContactsScreen.
                val addAddress = entry.arguments?.getString("add")
                // The sheet opens only for the exact string "1"; "true", "0" or a missing argument
                // all give false.
                val showFriendDialog = entry.arguments?.getString("sheet") == "1"
                // ChatRouteAction index 0 takes the chat branch, navigating to
                // "chat/{address}/{name}" with the name URI-encoded, so a name like "A B" becomes
                // "A%20B".
                invokeComposable(composer) { ContactsScreen(SettingsRouteAction(navigator, 6), ChatRouteAction(navigator, 0), addAddress, showFriendDialog) }
            }
            4 -> ChatBackHandler(SettingsRouteAction(navigator, 20), composer, 0)
            5 -> ContactPickerScreen(SettingsRouteAction(navigator, 21), composer, 0)
            6 -> BackNavigationButton(SettingsRouteAction(navigator, 22), composer, 0)
            7 -> botDetailScreen(NavigateAction(navigator, 3), composer, 0)
            8 -> showBiometricPairing(NavigateAction(navigator, 4), composer, 0)
            9 -> invokeComposable(composer) { ContactPickerScreen(NavigateAction(navigator, 5), NavigateAction(navigator, 6)) }
            10 -> backTopBar(NavigateAction(navigator, 7), composer, 0)
            11 -> invokeComposable(composer) { DiagnosticsScreen(NavigateAction(navigator, 8)) }
            12 -> ProfileScreen(0, 0, composer, NavigateAction(navigator, 9), NavigateAction(navigator, 10), NavigateAction(navigator, 11))
            13 -> peerListScreen(NavigateAction(navigator, 12), ChatRouteAction(navigator, 2), composer, 0, 0)
            14 -> invokeComposable(composer) { DeadmanScreen(NavigateAction(navigator, 13)) }
            15 -> invokeComposable(composer) { SearchScreen(NavigateAction(navigator, 14), ChatRouteAction(navigator, 3)) }
            16 -> showCallHistoryScreen(NavigateAction(navigator, 15), NavigateToChatLambda(navigator, 1), composer, 0, 0)
            17 -> invokeComposable(composer) { WalletScreen(NavigateAction(navigator, 16), NavigateAction(navigator, 17), NavigateAction(navigator, 18), NavigateAction(navigator, 19)) }
            18 -> {
                // Without a peerAddress argument this route composes nothing at all.
                val peerAddr = entry.arguments?.getString("peerAddress")
                if (peerAddr != null) {
                    // A missing peerName falls back to an empty string rather than blocking the
                    // screen.
                    val peerName = entry.arguments?.getString("peerName") ?: ""
                    // ChatRouteAction index 4 formats its two numbers with six decimals in the US
                    // locale, so 52.5 and 13.4 become "location-view/52.500000/13.400000"; index 5
                    // opens the chat instead.
                    peerChatScreen(peerAddr, peerName, NavigateAction(navigator, 20), PeerActionLambda(26, navigator, peerAddr), ActionLambda(navigator, peerAddr, peerName, 16), ChatRouteAction(navigator, 4), ChatRouteAction(navigator, 5), composer, 0, 0)
                }
            }
            19 -> {
                val lat = entry.arguments?.getString("lat")?.toDoubleOrNull()
                val lng = entry.arguments?.getString("lng")?.toDoubleOrNull()
                // Both coordinates must parse; one bad value leaves the route blank.
                if (lat != null && lng != null) {
                    locationPicker(lat, lng, NavigateAction(navigator, 21), composer, 0)
                }
            }
            20 -> {
                val peerAddr = entry.arguments?.getString("peerAddress")
                if (peerAddr != null) {
                    // As in route 18, an absent name becomes an empty string.
                    val peerName = entry.arguments?.getString("peerName") ?: ""
                    invokeComposable(composer) { renderLocationPicker(peerAddr, peerName, NavigateAction(navigator, 22)) }
                }
            }
            21 -> {
                val viewAddr = entry.arguments?.getString("peerAddress")
                // The address is the only required argument here, and a null one renders nothing.
                if (viewAddr != null) {
                    peerScreen(viewAddr, NavigateAction(navigator, 23), composer, 0)
                }
            }
            // Any index past 22, or a negative one, falls to the else branch and shows
            // helperScreen.
            22 -> invokeComposable(composer) { RecoveryPinScreen(NavigateAction(navigator, 24), NavigateAction(navigator, 25)) }
            else -> invokeComposable(composer) { helperScreen(NavigateAction(navigator, 26)) }
        }
    }
}
