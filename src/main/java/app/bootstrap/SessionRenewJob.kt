package app.bootstrap

import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.NodeFailover

/**
 * Renews the session. If renewal succeeds, reconnects the WebSocket.
 */
class SessionRenewJob(private val app: NoraApp) {
    suspend fun run() {
        // Reconnect only when renewal succeeds; a failed connect is swallowed.
        if (NodeFailover.renewSession(app)) {
            runCatching { app.wsManager.connect() }
        }
    }
}
