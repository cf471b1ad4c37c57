/*
 * Tries to decline group chatId, ignoring failure, then refreshes the owner.
 */
package app.chat3

class SendMessageJob(private val owner: ChatListViewModel, private val chatId: String) {
    suspend operator fun invoke() {
        runCatching { owner.repository.declineGroup(chatId) }
        owner.refresh()
    }
}
