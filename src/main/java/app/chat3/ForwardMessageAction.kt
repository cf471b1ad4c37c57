package app.chat3

import kotlinx.coroutines.flow.update

/**
 * Forwards [request]'s message as a new 1:1 envelope to [peer].
 */
internal class ForwardMessageAction(
    private val request: MessagePreview, private val viewModel: ChatViewModel2,
    private val peer: String,
) {
    /**
     * A failure only sets the error shown in chat state; nothing is retried.
     */
    suspend operator fun invoke() {
        runCatching {
            val origSenderAddr = request.origSenderAddr
            val origSenderName = request.origSenderName
            val innerPayload = request.innerPayload
            // rf-fwd-v1 envelope; the sender name is percent-escaped so it
            // cannot break the ':'-separated fields.
            val envelope = "rf-fwd-v1:" + origSenderAddr + ":" +
                origSenderName.replace("%", "%25").replace(":", "%3A").replace("\n", "%0A") + ":" + innerPayload
            viewModel.messageSender.deliverEnvelope(viewModel.socket, peer, envelope)
        }.onFailure { err ->
            viewModel.chatState.update { it.copy(error = err.message) }
        }
    }
}
