package app.chat3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class FetchMessageCoroutine(
    private val viewModel: ChatViewModel2,
    private val roomId: String,
    private val messageId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val typing: Boolean = viewModel.isTyping.value
            // isTyping is read once; true routes to sendGroupMessage, false to deliverEnvelope,
            // with identical arguments.
            if (typing) {
                viewModel.messageSender.sendGroupMessage(
                    viewModel.socket,
                    viewModel.peerId,
                    roomId,
                    messageId
                )
            } else {
                viewModel.messageSender.deliverEnvelope(
                    viewModel.socket,
                    viewModel.peerId,
                    roomId,
                    messageId
                )
            }
        }.onFailure { e ->
            viewModel.chatState.update { it.copy(sending = false, error = e.message) }
        }.onSuccess {
            // Success clears sending only, so any earlier error stays in state.
            viewModel.chatState.update { it.copy(sending = false) }
        }
    }
}
