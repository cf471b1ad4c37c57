/*
 * Clears the stored pending-from entry for peerId, resets pendingFrom and restarts polling.
 */
package app.chat3

internal class LogoutJob(
    private val viewModel: ChatViewModel2
) {

    suspend fun run() {
        // A database failure is ignored, so the reset and restart below still run.
        runCatching {
            viewModel.messageSender.database.groupDao().clearPendingFrom(
                viewModel.peerId
            )
        }
        viewModel.pendingFrom.value = null
        viewModel.restartPolling()
    }
}
