package app.chat.data

import kotlinx.coroutines.flow.Flow

/** Pinned messages per chat, as AppDatabase.pinnedMessageDao() hands them out; ChatDatabase runs them. */
interface PinnedMessageDao {
    fun getPinnedMessages(peerAddress: String): Flow<List<PinnedMessageEntity>>
    suspend fun countPinned(peerAddress: String): Int?
    suspend fun pin(pinned: PinnedMessageEntity)
    suspend fun unpin(peerAddress: String, messageId: String)
    suspend fun unpinMessage(messageId: String)
}
