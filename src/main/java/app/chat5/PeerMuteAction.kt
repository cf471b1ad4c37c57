/*
 * Click handler for one chat's menu actions: each branch acts on the chat's peerAddress through
 * the view model and then runs onDone.
 */
package app.chat5

import androidx.lifecycle.viewModelScope
import app.chat3.ChatListEntry
import app.chat3.ChatListViewModel
import app.chat3.chatMetaTimestampUpdater
import kotlinx.coroutines.launch

/** Chat-list actions for one chat (archive, pin, mute), chosen by [index]; [onDone] runs afterwards. */
class PeerMuteAction(
    val peers: ChatListViewModel,
    val chat: ChatListEntry,
    val onDone: () -> Unit,
    val index: Int,
) : () -> Unit {
    override fun invoke() {
        when (index) {
        0 -> {
            // Passes true when archivedAt is null, that is, when the chat is not yet archived.
            peers.setTyping(
                chat.peerAddress,
                chat.archivedAt == null,
            )
            onDone.invoke()
        }

        1 -> {
            val key = chat.peerAddress
            val shouldPin = chat.pinnedAt == null
            val ts = if (shouldPin) System.currentTimeMillis() else null
            // The update runs in viewModelScope, so onDone below runs without waiting for it. The
            // timestamp is the current time when pinning and null when unpinning.
            peers.viewModelScope.launch { chatMetaTimestampUpdater(peers, key, ts) }
            onDone.invoke()
        }

        2 -> {
            peers.setMutedUntil(chat.peerAddress, null)
            onDone.invoke()
        }

        3 -> {
            // These constants are 1, 8 and 24 hours in milliseconds; for example, 3,600,000 = 60 ×
            // 60 × 1000.
            peers.setMutedUntil(
                chat.peerAddress,
                3_600_000L,
            )
            onDone.invoke()
        }

        4 -> {
            peers.setMutedUntil(
                chat.peerAddress,
                28_800_000L,
            )
            onDone.invoke()
        }

        5 -> {
            peers.setMutedUntil(
                chat.peerAddress,
                86_400_000L,
            )
            onDone.invoke()
        }

        else -> {
            peers.setMutedUntil(chat.peerAddress, Long.MAX_VALUE)
            onDone.invoke()
        }
    }
    }

}
