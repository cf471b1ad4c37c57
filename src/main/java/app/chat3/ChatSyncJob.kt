/*
 * Recomputes the view model's pending messages from the current chat state each time run is
 * called, reading the state once at the start.
 */
package app.chat3

import app.ai.AiTextHelper
import app.text.StringUtils
import app.wallet.Identity

internal class ChatSyncJob(
    private val viewModel: ChatViewModel2
) {

    suspend fun run() {
        val uiState = viewModel.chatState.value
        // Editing or replying always clears the list, as does input with no content; only other
        // states with input content fill it.
        if (uiState.editingMsgId != null || uiState.replyingTo != null) {
            viewModel.pendingMessages.value = emptyList()
        } else if (StringUtils.hasContent(uiState.inputText)) {
            Identity.getEthAddress(viewModel.context)
            // Any throwable from translateIncoming is caught and leaves the list empty.
            viewModel.pendingMessages.value = try {
                AiTextHelper.spamClassifier.translateIncoming(viewModel.context, viewModel.replyTarget.value)
            } catch (_: Throwable) {
                emptyList()
            }
        } else {
            viewModel.pendingMessages.value = emptyList()
        }
    }
}
