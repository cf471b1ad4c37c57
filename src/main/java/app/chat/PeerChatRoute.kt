package app.chat

import androidx.compose.runtime.Composer
import app.compose.invokeComposable
import app.stats.PeerChatScreen

/**
 * The chat route's screen (route 18 of the nav graph), called from the graph's hand-written
 * composer code: the chat with [peerAddress]. [onShareLocation] opens the location share (the
 * attachment sheet's "Location"), [onLocationView] the map at a location message's latitude and
 * longitude, [onOpenChat] another peer's chat (a group member's name).
 */
fun peerChatScreen(
    peerAddress: String, peerName: String, onBack: () -> Any?, onVerifyKey: () -> Any?, onShareLocation: () -> Any?,
    onLocationView: (Any?, Any?) -> Unit, onOpenChat: (Any?, Any?) -> Unit,
    composer: Composer, changed: Int, defaults: Int,
) = invokeComposable(composer) {
    PeerChatScreen(
        peerAddress, peerName, { onBack() }, { onVerifyKey() }, { onShareLocation() }, onOpenChat,
        { lat, lng -> onLocationView(lat.toDouble(), lng.toDouble()) },
    )
}
