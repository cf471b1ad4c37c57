package app.chat2

import com.bratenor.messenger.network.WebSocketManager

/** Sends one text to [peer] as a 1:1 envelope on [manager]. */
class MessageSendJob(
    private val repo: ChatRepository,
    private val manager: WebSocketManager,
    private val peer: String,
    private val text: String,
) {
    suspend fun run() {
        repo.deliverEnvelope(manager, peer, text)
    }
}
