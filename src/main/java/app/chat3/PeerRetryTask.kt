package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

/**
 * Clears the peer in the message sender, ignoring failures, then calls the callback.
 */
internal class PeerRetryTask(
    private val onComplete: () -> Unit,
    private val viewModel: ChatViewModel
) {
    suspend operator fun invoke() {
        runCatching { viewModel.messageSender.resetPeer(viewModel.peerId) }
        // Called even when clearPeer throws, since its failure is swallowed.
        onComplete()
    }
}
