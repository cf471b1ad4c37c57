/*
 * Stores a chat's seedStarredAt timestamp in the chat-meta table, then sets the same value on the
 * matching entry of the owner's chat list state. A null timestamp is written as null.
 */
package app.chat3

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.ChatMetaEntity
import kotlinx.coroutines.flow.update

/**
 * Local function of [ChatListViewModel.ChatListViewModel] (chat meta seed updater).
 */
suspend fun chatMetaSeedUpdater(owner: ChatListViewModel, chatId: String, timestamp: Long?) {
    val chatMetaDao = AppDatabase.getInstance(owner.context).chatMetaDao()
    // With no row yet a new one is inserted; otherwise only that column changes.
    if (chatMetaDao.observeChatMeta(chatId) == null) {
        chatMetaDao.upsertChatMeta(ChatMetaEntity(peerAddress = chatId, seedStarredAt = timestamp))
    } else {
        chatMetaDao.updateSeedStarredAt(chatId = chatId, timestamp = timestamp)
    }
    owner.mutableState.update { state ->
        state.copy(chats = state.chats.map { chat ->
            if (chat.peerAddress == chatId) chat.copy(seedStarredAt = timestamp) else chat
        })
    }
}
