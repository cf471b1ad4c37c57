/*
 * Reacts to WebSocket state changes: on each CONNECTED state it flushes pending messages, syncs
 * paid-message units, notifies the repository, and calls xmtpInit only when the saved network
 * preference selects XMTP_BASE. The flush, sync, notify and init calls each catch their own
 * failure, so one failing step does not stop the later ones.
 */
package app.bootstrap

import android.util.Log
import app.chat2.ChatRepository
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.WebSocketManager
import com.bratenor.messenger.network.WsState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import app.chat.Network as MessagingNetwork
import app.chat.PrivacyPrefs

internal class WsStateCollector(
    private val coroutineScope: CoroutineScope,
    private val app: NoraApp,
    private val connectionManager: ChatRepository,
    private val webSocketManager: WebSocketManager
) : FlowCollector<WsState> {
    suspend fun handleState(state: WsState) {
        if (state != WsState.CONNECTED) return
        try {
            connectionManager.flushPendingMessages(webSocketManager)
        } catch (e: Throwable) {
            Log.w("NoraApp", "flushPendingOutgoing failed: ${e.message}")
        }
        runCatching { PrivacyPrefs.syncPaidMsgUnits(app) }
        runCatching {
            connectionManager.onConnected()
        }
        val selected = app.getSharedPreferences("network_preference", 0).getString("selected_network", null)
        // A missing preference and a stored name matching no enum entry both fall back to NORA;
        // for an unknown string valueOf throws and getOrDefault returns NORA.
        val network = if (selected == null) {
            MessagingNetwork.NORA
        } else {
            runCatching { MessagingNetwork.valueOf(selected) }.getOrDefault(MessagingNetwork.NORA)
        }
        if (network == MessagingNetwork.XMTP_BASE) {
            runCatching { webSocketManager.xmtpInit() }
        }
    }

    override suspend fun emit(value: WsState) {
        handleState(value)
    }
}
