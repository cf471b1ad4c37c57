/*
 * Computes the safety words for the chat's peer through the view model's message sender.
 */
package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

internal suspend fun fetchLatestJob(viewModel: ChatViewModel) =
    viewModel.messageSender.computeSafetyWords(viewModel.peerId)
