/*
 * Builds forward candidates from the refreshed chats, leaving out the current peer and the user's
 * own address, and stores them in chat state.
 */
package app.chat3

import app.wallet.Identity
import kotlinx.coroutines.flow.update

suspend fun peerListLoader(owner: ChatViewModel2) {
    // Without an own address nothing is loaded.
    val ownEthAddress = Identity.getEthAddress(owner.context) ?: return
    val chats = runCatching { owner.messageSender.refreshChats() }.getOrNull().orEmpty()
    val candidates = chats
        .filter { chat -> chat.peerAddress != owner.peerId && chat.peerAddress != ownEthAddress }
        .map { chat ->
            ForwardCandidate(
                chat.peerAddress,
                chat.peerUsername ?: if (chat.peerAddress.length > 10) {
                    // A 42-character address becomes its first 6 and last 4 characters around an
                    // ellipsis.
                    chat.peerAddress.take(6) + "…" + chat.peerAddress.takeLast(4)
                } else {
                    chat.peerAddress
                }
            )
        }
    owner.chatState.update { st -> st.copy(forwardCandidates = candidates) }
}
