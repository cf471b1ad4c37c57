package app.bootstrap

import app.chat2.ChatRepository
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.CoroutineScope

/**
 * Consumes inbound [ReadReceipt]s from the WebSocket layer and passes them to
 * the repository. Each receipt is handled independently — exceptions in one
 * do not affect the collector's loop.
 */
class ReadReceiptJob(private val manager: WebSocketManager, private val store: ChatRepository) {
    suspend fun run(scope: CoroutineScope) {
        // kind = 1 sends every value to handleReadReceipt, which casts it to ReadReceipt and
        // swallows repository failures.
        manager.readReceipts.collect(ReceiptCollector(scope, store, kind = 1))
    }
}
