package app.chat3

/**
 * Handles deleting peer chat from database, ignoring failures, then refreshes the list.
 */
internal class PeerDeleteTask(
    private val viewModel: ChatListViewModel,
    private val address: String
) {
    suspend operator fun invoke() {
        runCatching {
            viewModel.repository.database.callDao().deleteForPeer(address)
        }
        // Runs whether or not the delete succeeded, since failures are swallowed above.
        viewModel.refresh()
    }
}
