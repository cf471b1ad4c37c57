/*
 * Subscribes a new WsStateCollector to the manager's state flow, handing the same manager on, so
 * each emitted state is handled in order until the flow completes or the coroutine is cancelled.
 */
package app.bootstrap

import app.chat2.ChatRepository
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.CoroutineScope

internal class WsStateObserver(
    private val coroutineScope: CoroutineScope,
    private val manager: WebSocketManager,
    private val app: NoraApp,
    private val connectionManager: ChatRepository
) {
    suspend fun run() {
        manager.state.collect(WsStateCollector(coroutineScope, app, connectionManager, manager))
    }
}
