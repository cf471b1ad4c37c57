package app.chat.data

import com.bratenor.messenger.data.entities.ChatMetaEntity

/** Per-chat archive, pin and mute state, as AppDatabase.chatMetaDao() hands it out; ChatMetaDaoImpl runs it. */
interface ChatMetaDao {
    suspend fun findChatMeta(peerAddress: String): ChatMetaEntity?
    fun getChatMeta(peerAddress: String): ChatMetaEntity?
    suspend fun observeAllChatMeta(): List<ChatMetaEntity>
    suspend fun upsert(meta: ChatMetaEntity)
    suspend fun upsertChatMeta(meta: ChatMetaEntity)
    suspend fun upsertAll(metas: List<ChatMetaEntity>)
    suspend fun setArchivedAt(peerAddress: String, archivedAt: Long?)
    suspend fun setPinnedAt(peerAddress: String, pinnedAt: Long?)
    suspend fun setMutedUntil(peerAddress: String, mutedUntil: Long?)
}
