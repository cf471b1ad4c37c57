package app.chat3

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.ChatMetaEntity
import kotlinx.coroutines.flow.update

/**
 * Local function of [ChatListViewModel.ChatListViewModel] (chat meta timestamp updater).
 */
suspend fun chatMetaTimestampUpdater(owner: ChatListViewModel, chatId: String, timestamp: Long?) {
    val chatMetaDao = AppDatabase.getInstance(owner.context).chatMetaDao()
    // A missing row is created with only pinnedAt set. An existing row keeps its other columns.
    // A null timestamp is stored as null.
    if (chatMetaDao.findChatMeta(chatId) == null) {
        chatMetaDao.upsertChatMeta(ChatMetaEntity(peerAddress = chatId, pinnedAt = timestamp))
    } else {
        chatMetaDao.setPinnedAt(chatId, timestamp)
    }
    owner.mutableState.update { state ->
        state.copy(chats = state.chats.map { chat ->
            if (chat.peerAddress == chatId) chat.copy(pinnedAt = timestamp) else chat
        })
    }
}
