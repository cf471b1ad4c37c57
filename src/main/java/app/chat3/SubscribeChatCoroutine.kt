package app.chat3

import kotlinx.coroutines.CoroutineScope

class SubscribeChatCoroutine(
    private val viewModel: ChatViewModel2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Only signals typing started, never stopped.
            viewModel.socket.sendTyping(viewModel.peerId)
        } catch (_: Throwable) {
            // Typing indicators are best-effort.
        }
    }
}
