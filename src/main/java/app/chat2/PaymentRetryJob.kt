/*
 * Reports the single-onion transport tier as failed for this transaction hash, then asks the
 * repository to send the fragments again over the socket.
 */
package app.chat2

import app.wallet.EncryptedPacket
import com.bratenor.messenger.network.MessageTransportSelector
import com.bratenor.messenger.network.WebSocketManager

internal suspend fun paymentRetryJob(
    txHash: String, address: String, chain: EncryptedPacket,
    amount: Long, store: ChatRepository, socket: WebSocketManager
) {
    MessageTransportSelector.INSTANCE.reportFailure(txHash, MessageTransportSelector.Tier.ONION_SINGLE)
    store.sendFragments(socket, txHash, address, chain, amount)
}
