package app.bootstrap

import app.chat2.ChatRepository
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.CoroutineScope

/**
 * Long-lived collector that handles inbound delivery receipts ([MessageSentAck]s)
 * as they arrive from the WebSocket layer.
 */
class AckCollectorJob(private val manager: WebSocketManager, private val store: ChatRepository) {
    suspend fun run(scope: CoroutineScope) {
        // kind = 0 makes every value go through handleAck; collect suspends for as long as acks
        // emits.
        manager.acks.collect(ReceiptCollector(scope, store, kind = 0))
    }
}
