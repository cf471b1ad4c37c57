/*
 * Navigates for a peer address: index 0 opens the verify route, and any other index opens the chat
 * route with a prefixed display name.
 */
package app.nav

import android.net.Uri
import androidx.navigation.NavHostController
import app.text.StringUtils2

/** Navigates to the chat or verify route for a peer address. */
class NavigateToChatLambda(private val navigator: NavHostController, private val index: Int) : (String) -> Unit {
    override fun invoke(peerAddr: String) {
        when (index) {
            0 -> {
                navigator.navigate("verify/" + peerAddr)
            }
            else -> {
                val peerName = "0x…" + StringUtils2.takeLast(6, peerAddr)
                // Encoding keeps the non-ASCII ellipsis and any reserved characters from breaking
                // the route path.
                val encodedName: String = Uri.encode(peerName)
                navigator.navigate("chat/" + peerAddr + "/" + encodedName)
            }
        }
    }
}
