/*
 * Declares reaction reads and writes keyed by message id and sender addr. observeReactions returns
 * a Flow for one message, while observeAllReactions suspends and returns a single list.
 * getReaction yields only a nullable String.
 */
package app.chat.data

import com.bratenor.messenger.data.entities.MessageReactionEntity
import kotlinx.coroutines.flow.Flow

/** Message reactions, as AppDatabase.reactionDao() hands them out; MessageReactionDao runs them. */
interface ReactionDao {
    fun observeReactions(messageId: String): Flow<List<MessageReactionEntity>>
    suspend fun observeAllReactions(): List<MessageReactionEntity>
    suspend fun getReaction(messageId: String, fromAddr: String): String?
    suspend fun upsertReaction(reaction: MessageReactionEntity)
    suspend fun insertReactions(reactions: List<MessageReactionEntity>)
    suspend fun removeReaction(messageId: String, fromAddr: String)
    suspend fun deleteReactions(messageIds: List<String>)
}
