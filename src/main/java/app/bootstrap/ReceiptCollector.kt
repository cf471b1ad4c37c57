package app.bootstrap

import app.chat2.ChatRepository
import com.bratenor.messenger.network.MessageSentAck
import com.bratenor.messenger.network.ReadReceipt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Consumes [MessageSentAck] and [ReadReceipt] from the WebSocket manager. Each
 * receipt is handled independently; failures are caught so the collector
 * keeps running.
 */
class ReceiptCollector(scope: CoroutineScope, private val store: ChatRepository, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // kind picks the cast: 0 treats every value as MessageSentAck, anything else as
        // ReadReceipt. A value of the other type throws here, outside runCatching.
        when (kind) {
            0 -> handleAck(value as MessageSentAck)
            else -> handleReadReceipt(value as ReadReceipt)
        }
    }

    suspend fun handleAck(ack: MessageSentAck) {
        // Undelivered acks leave the spooled row in place.
        if (!ack.delivered) return
        // Failures are swallowed so collection continues.
        runCatching { store.messageDao.clearSpooled(ack.clientMsgId) }
    }

    suspend fun handleReadReceipt(receipt: ReadReceipt) {
        runCatching { store.syncGroupBatch(receipt.messageIds, receipt.readAt) }
    }
}
