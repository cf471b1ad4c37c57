/*
 * Requests the attachment for an address; success restarts loading, failure writes a scrubbed
 * error message into the owner's state.
 */
package app.chat3

import app.chat2.RemoteMessageFetcher
import com.bratenor.messenger.network.NodeLabel
import kotlinx.coroutines.flow.update

/**
 * Local function of [ChatViewModel.ChatViewModel] (revoke action).
 */
suspend fun revokeAction(owner: ChatViewModel, address: String) {
    val revokeResult = RemoteMessageFetcher.fetchAttachment(owner.appContext, address)
    // A failure without a message falls back to "Revoke failed".
    revokeResult.fold(
        onSuccess = {
            owner.beginLoading()
        },
        onFailure = { throwable ->
            owner.mutableState.update { current ->
                current.copy(error = throwable.message?.let { NodeLabel.scrub(it) } ?: "Revoke failed")
            }
        }
    )
}
