package app.bootstrap

import android.util.Log
import app.chat2.ChatRepository
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.WebSocketManager
import com.bratenor.messenger.network.WsState

/**
 * Catches up on what arrived while the app was away: each time the relay connection comes up, the
 * chat list is fetched and every chat's stored history is synced (messages already kept are skipped).
 */
internal class BackgroundSyncJob(private val app: NoraApp, private val repository: ChatRepository, private val manager: WebSocketManager) {
    suspend fun run() {
        manager.state.collect { state ->
            if (state != WsState.CONNECTED) return@collect
            val chats = runCatching { repository.refreshChats() }
                .onFailure { Log.w("NoraApp", "background sync: chat list failed: ${it.message}") }
                .getOrDefault(emptyList())
            for (chat in chats) {
                runCatching { repository.syncMessages(chat.peerAddress, 0L) }
            }
        }
    }
}
