/*
 * Sets displayName to null when there is no peer address. Otherwise it loads the peer's user
 * record on the IO dispatcher and picks a non-blank local nickname first, then a non-blank
 * username, then the abbreviated peer address.
 */
package app.chat4

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.core.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resolveDisplayName(
    displayName: MutableState<String?>,
    peerState: State<String?>,
    context: Context
) {
    val peerAddress = peerState.value
    if (peerAddress == null) {
        displayName.value = null
    } else {
        val user = withContext(Dispatchers.IO) {
            loadUserEntity(context, peerAddress)
        }
        var resolved: String? = null
        if (user != null) {
            val nick = user.localNickname
            if (nick != null && !nick.isBlank()) {
                resolved = nick
            } else {
                val username = user.username
                if (username != null && !username.isBlank()) {
                    resolved = username
                }
            }
        }

        // This line is also reached when loading fails, because loadUserEntity returns null in
        // that case; the abbreviated address covers both a missing user and a failed load.
        displayName.value = resolved ?: AppUtils.abbreviateMiddle(peerAddress)
    }
}
