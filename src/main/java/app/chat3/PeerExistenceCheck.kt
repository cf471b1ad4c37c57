package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import com.bratenor.messenger.data.AppDatabase

/**
 * Tells whether a stored record exists for the peer; false on any failure.
 */
internal class PeerExistenceCheck(
    private val viewModel: ChatViewModel
) {
    suspend operator fun invoke(): Boolean {
        // Any exception from the lookup yields false instead of reaching the caller.
        return runCatching {
            AppDatabase.getInstance(viewModel.context).userDao()
                .findUserById(viewModel.peerId) != null
        }.getOrDefault(false)
    }
}
