package app.chat3

/**
 * Returns the safety words for the current peer.
 */
internal suspend fun fetchLatestJob(viewModel: ChatViewModel) =
    viewModel.messageSender.computeSafetyWords(viewModel.peerId)
