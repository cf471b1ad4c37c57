package app.chat3

import kotlinx.coroutines.CoroutineScope

class SubscribeChatCoroutine(
    private val viewModel: ChatViewModel2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Always passes true, so this coroutine only signals typing started, never stopped.
            viewModel.messageSender.sendTypingIndicator(viewModel.socket, viewModel.peerId, true)
        } catch (_: Throwable) {
            // Typing indicators are best-effort.
        }
    }
}
