package app.nav

import android.net.Uri
import androidx.navigation.NavHostController

/**
 * The chat list's tap on a chat in single-pane mode (kind 1, the one the chats route builds): opens
 * "chat/{peerAddress}/{peerName}", the name percent-encoded as ChatRouteAction does.
 */
class NavControllerAction(private val navigator: NavHostController, private val kind: Int) : (String, String) -> Unit {
    override fun invoke(peerAddress: String, peerName: String) {
        navigator.navigate("chat/$peerAddress/${Uri.encode(peerName)}")
    }
}
