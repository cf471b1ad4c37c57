package app.nav

import android.net.Uri
import androidx.navigation.NavHostController
import java.util.Locale
import kotlin.jvm.internal.Lambda

/**
 * Route opener selected by [routeIndex]: index 4 opens the location view for a
 * latitude/longitude pair, every other index opens the chat with a peer.
 */
class ChatRouteAction(
    private val navigator: NavHostController,
    private val routeIndex: Int,
) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(first: Any?, second: Any?) {
        when (routeIndex) {
            // Locale.US fixes the decimal separator as a dot, so 48.8566 becomes "48.856600" and
            // the receiving route can parse it back. Arguments that are not numbers throw
            // ClassCastException.
            4 -> navigator.navigate("location-view/${String.format(Locale.US, "%.6f", (first as Number).toDouble())}/${String.format(Locale.US, "%.6f", (second as Number).toDouble())}")
            else -> navigateToChat(first as String, second as String)
        }
    }

    private fun navigateToChat(peerAddress: String, peerName: String) {
        // The name is percent-encoded so that slashes or spaces in it cannot split or break the
        // route path.
        val encodedName = Uri.encode(peerName)
        navigator.navigate("chat/$peerAddress/$encodedName")
    }
}
