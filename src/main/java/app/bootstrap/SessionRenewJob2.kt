/*
 * Logs the active host, then asks NodeFailover to renew the session; only when that returns true
 * does it connect the websocket manager, ignoring any connect failure.
 */
package app.bootstrap

import android.util.Log
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.NodeFailover

class SessionRenewJob2(private val app: NoraApp) {
    suspend fun run() {
        Log.i("ApiClient", "старт без сессии при живой личности — вхожу на ${ApiClient.activeHost()}")
        val rebound = NodeFailover.renewSession(app)
        if (rebound) {
            try { app.wsManager.connect() } catch (_: Throwable) {}
        }
    }
}
