package app.chat3

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.ChatMetaEntity
import kotlinx.coroutines.flow.update

/**
 * Local function of [ChatListViewModel.ChatListViewModel] (chat meta timestamp updater).
 */
suspend fun chatMetaTimestampUpdater(owner: ChatListViewModel, chatId: String, timestamp: Long?) {
    val chatMetaDao = AppDatabase.getInstance(owner.context).chatMetaDao()
    // A missing row is created with only mutedUntil set. An existing row keeps its other columns.
    // A null timestamp is stored as null.
    if (chatMetaDao.observeChatMeta(chatId) == null) {
        chatMetaDao.upsertChatMeta(ChatMetaEntity(chatId = chatId, mutedUntil = timestamp))
    } else {
        chatMetaDao.updateMutedUntil(chatId = chatId, mutedUntil = timestamp)
    }
    owner.mutableState.update { state ->
        state.copy(chats = state.chats.map { chat ->
            if (chat.peerAddress == chatId) chat.copy(mutedUntil = timestamp) else chat
        })
    }
}
