package app.chat3

import kotlinx.coroutines.flow.update

// Accepts the pending key-change alert: saves the contact, hides the
// alert and then re-syncs the chat's messages.
class ClearPendingActionJob(
    private val repository: ChatViewModel2,
) {
    suspend fun run() {
        // Does nothing when no alert is pending.
        val pending = repository.chatState.value.pendingKeyChangeAlert ?: return
        // The contact is saved before the alert is cleared, so if saving throws the alert stays
        // visible.
        repository.messageSender.saveContact(pending)
        repository.chatState.update {
            it.copy(showKeyChangeAlert = false, pendingKeyChangeAlert = null)
        }
        // Auto-sync messages after accepting key change.
        repository.messageSender.syncMessages(repository.peerId, 0L)
    }
}
