/*
 * Reports an ONION_SINGLE failure for the peer to MessageTransportSelector, then sends the message
 * as fragments through ChatRepository over the socket with the same route packet and deadline.
 */
package app.chat2

import app.wallet.EncryptedPacket
import com.bratenor.messenger.network.MessageTransportSelector
import com.bratenor.messenger.network.WebSocketManager

class OnionSingleFallback(
    private val deadline: Long,
    private val route: EncryptedPacket,
    private val repository: ChatRepository,
    private val socket: WebSocketManager,
    private val peerId: String,
    private val messageId: String,
) {
    suspend operator fun invoke() {
        // The report is made before sendFragments, so it stands even if that send throws, and the
        // error goes to the caller.
        MessageTransportSelector.INSTANCE.reportFailure(peerId, MessageTransportSelector.Tier.ONION_SINGLE)
        repository.sendFragments(
            socket = socket,
            peerId = peerId,
            id = messageId,
            route = route,
            deadline = deadline,
        )
    }
}
