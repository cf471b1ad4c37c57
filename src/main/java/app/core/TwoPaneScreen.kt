package app.core

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.compose.invokeComposable
import app.stats.PeerChatScreen

/**
 * The chats route in two-pane mode (app.nav.NavRouteContent): the chat list beside the chat of the
 * peer picked in it. [selected] holds the picked peer's address and name states (as
 * app.bootstrap.ChatRoot hands them in), which [onPeerSelected] sets and [onReset] clears;
 * [onVerify] opens the key check of the open chat's peer.
 */
@Suppress("UNCHECKED_CAST")
fun PaneComposables.TwoPaneScreen(
    selected: Lazy<*>, onPeerSelected: (String, String) -> Unit, onReset: () -> Unit, onWallet: () -> Unit,
    onHelper: () -> Unit, onSettings: () -> Unit, onProfile: () -> Unit, onContacts: () -> Unit, onCalls: () -> Unit,
    onVerify: (String) -> Unit, onLogout: () -> Any?, composer: Composer, changed: Int, defaults: Int,
) = invokeComposable(composer) {
    val (address, name) = selected.value as Pair<MutableState<Any?>, MutableState<Any?>>
    Row(Modifier.fillMaxSize()) {
        ChatListScreen(onPeerSelected, onWallet, onHelper, onSettings, onProfile, onContacts, { onLogout() }, Modifier.weight(0.4f), onCalls)
        Box(Modifier.weight(0.6f).fillMaxHeight()) {
            val peer = address.value as String?
            if (peer != null) PeerChatScreen(peer, name.value as String? ?: "", onReset, { onVerify(peer) })
        }
    }
}
