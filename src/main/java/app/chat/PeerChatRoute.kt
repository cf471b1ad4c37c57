package app.chat

import androidx.compose.runtime.Composer
import app.compose.invokeComposable
import app.stats.PeerChatScreen

/**
 * The chat route's screen (route 18 of the nav graph), called from the graph's hand-written
 * composer code: the chat with [peerAddress], its five callbacks passed on in order.
 */
fun peerChatScreen(
    peerAddress: String, peerName: String, onBack: () -> Any?, onVerifyKey: () -> Any?, onCall: () -> Any?,
    onProfileAction: (Any?, Any?) -> Unit, onMessageAction: (Any?, Any?) -> Unit,
    composer: Composer, changed: Int, defaults: Int,
) = invokeComposable(composer) {
    PeerChatScreen(peerAddress, peerName, { onBack() }, { onVerifyKey() }, { onCall() }, onProfileAction, onMessageAction)
}
