/*
 * Records the latest timestamp of a peer's chat by inserting a meta row when none exists or
 * updating the stored one otherwise. The new timestamp is then copied into the matching chat in
 * the list state.
 */
package app.chat3

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.ChatMetaEntity
import kotlinx.coroutines.flow.update

/**
 * Handles upserting chat meta and updating state.
 */
internal class ChatMetaUpsertTask(
    private val viewModel: ChatListViewModel,
    private val peerAddress: String,
    private val timestamp: Long?
) {
    suspend operator fun invoke() {
        val dao = AppDatabase.getInstance(viewModel.context).userDao()
        val existing = dao.getChatMeta(peerAddress)
        if (existing == null) {
            dao.insertChatMeta(ChatMetaEntity(peerAddress = peerAddress, lastTimestamp = timestamp))
        } else {
            dao.updateChatMetaTimestamp(peerAddress, timestamp)
        }
        // Only chats already in the state change; a peer missing from the list gets no new entry
        // here.
        viewModel.state.update { current ->
            current.copy(
                chats = current.chats.map {
                    if (it.peerAddress == peerAddress) it.copy(lastTimestamp = timestamp) else it
                }
            )
        }
    }
}
