/*
 * Renders a navigation route's content as a composable lambda. The third argument supplies the
 * composer and the fourth is read as an integer. In two-pane mode it remembers a peer-selection
 * callback and a reset callback over the peer address and name states. It then hands these, with
 * navigation actions, to the two-pane screen. Otherwise it shows the chat list section with its
 * own actions, and each branch runs inside its own replaceable group.
 */
package app.nav

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.compose.anim.SettingsRouteAction
import app.core.PaneComposables
import app.core.ScreenUtils
import app.core.TwoPaneScreen
import app.deadman2.CaseLambda
import panes.PaneMode as LayoutMode

/** Content of a navigation route, either two-pane or single-pane. */
class NavRouteContent(private val layoutMode: LayoutMode, private val lazyValue: Lazy<*>, private val peerAddressState: MutableState<Any?>, private val peerNameState: MutableState<Any?>, private val navigator: NavHostController, private val context: Context) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        // Each cast throws ClassCastException if the caller passes a different type.
        p1 as AnimatedContentScope
        p2 as NavBackStackEntry
        val composer = p3 as Composer
        (p4 as Number).toInt()
        if (layoutMode == LayoutMode.TWO_PANE) {
            composer.startReplaceableGroup(-608820032)
            composer.startReplaceableGroup(-608819750)
            // A change to either state object invalidates the cached callback, so it is rebuilt
            // around the current states; otherwise the remembered instance is reused across
            // recompositions.
            val addressChanged = composer.changed(peerAddressState)
            val invalid = addressChanged or composer.changed(peerNameState)
            var onPeerSelected = composer.rememberedValue()
            // `Composer.Empty` means nothing has been remembered at this slot yet, as on the first
            // composition.
            if (invalid || onPeerSelected === Composer.Empty) {
                // Index 0 makes this callback store its two String arguments as the peer address
                // and name.
                onPeerSelected = PeerScreenLambda(peerAddressState, peerNameState, 0)
                composer.updateRememberedValue(onPeerSelected)
            }
            val onPeerSelectedAction = onPeerSelected as (String, String) -> Unit
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-608819557)
            val resetInvalid = composer.changed(peerAddressState) or composer.changed(peerNameState)
            var onReset = composer.rememberedValue()
            if (resetInvalid || onReset === Composer.Empty) {
                // Index 0 sets both the address and name states to null.
                onReset = ResetStateAction(peerAddressState, peerNameState, 0)
                composer.updateRememberedValue(onReset)
            }
            val onResetAction = onReset as () -> Unit
            composer.endReplaceableGroup()
            PaneComposables.TwoPaneScreen(
                lazyValue, onPeerSelectedAction, onResetAction,
                SettingsRouteAction(navigator, 28),
                SettingsRouteAction(navigator, 29),
                NavigateAction(navigator, 0),
                NavigateAction(navigator, 1),
                NavigateAction(navigator, 2),
                SettingsRouteAction(navigator, 30),
                NavigateToChatLambda(navigator, 0),
                CaseLambda(context, navigator, peerAddressState, peerNameState, 10), composer, 0, 0
            )
            // Closes the outer group opened at the start of the two-pane branch; every start call
            // must be paired with an end.
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(-608818442)
            // The single-pane layout drops the peer callbacks and passes only navigation actions.
            ScreenUtils.ChatListSection(
                NavControllerAction(navigator, 1),
                SettingsRouteAction(navigator, 23),
                SettingsRouteAction(navigator, 24),
                SettingsRouteAction(navigator, 25),
                SettingsRouteAction(navigator, 26),
                SettingsRouteAction(navigator, 27),
                ContextNavAction(context, navigator, 2), composer, 0, 0,
                SettingsRouteAction(navigator, 30),
            )
            composer.endReplaceableGroup()
        }
    }
}
