/*
 * Recomputes the peer's safety number, then computes the safety words on the default dispatcher,
 * and stores both in the view model's values.
 */
package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshStateJob(viewModel: ChatViewModel) {
    viewModel.safetyNumber.value = viewModel.messageSender.computeSafetyNumber(viewModel.peerId)
    viewModel.safetyWords.value = withContext(Dispatchers.Default) { fetchLatestJob(viewModel) }
}
