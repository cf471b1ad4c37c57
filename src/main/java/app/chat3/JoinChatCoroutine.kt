package app.chat3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class JoinChatCoroutine(
    private val viewModel: ChatViewModel2,
    private val roomId: String,
    private val messageId: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Sending is cleared on both outcomes; only failure writes error, and success keeps any
        // earlier error.
        runCatching {
            viewModel.resolveGroupPeer(roomId, messageId)
        }.onFailure { e ->
            viewModel.chatState.update { it.copy(sending = false, error = e.message) }
        }.onSuccess {
            viewModel.chatState.update { it.copy(sending = false) }
        }
    }
}
