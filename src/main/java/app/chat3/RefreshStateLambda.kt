/*
 * Rebuilds the chat list from the cached entries and stores it. Missing entries or a failed build
 * leave the state unchanged.
 */
package app.chat3

internal suspend fun RefreshStateLambda(chatRepo: ChatListViewModel) {
    val entries = chatRepo.chatEntries ?: return
    val items = try {
        chatRepo.buildChatList(entries)
    } catch (e: Throwable) {
        null
    }
    if (items != null) {
        val state = chatRepo.mutableState
        do {
            val old = state.value
        } while (!state.compareAndSet(old, old.copy(chats = items)))
    }
}
