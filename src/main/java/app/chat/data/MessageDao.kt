/*
 * Declares operations on stored messages, from conversation and group reads to delivery, read,
 * burn-timer, starring and cleanup writes. Methods that return Flow are plain functions meant for
 * observing; all others are suspend and must be called from a coroutine. Messages are addressed by
 * a string id, conversations by two addresses and groups by groupId.
 */
package app.chat.data

import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.flow.Flow

/** The messages table, as AppDatabase.messageDao() hands it out; MessageDao2 runs it. */
interface MessageDao {
    suspend fun getAllMessagesList(): List<MessageEntity>
    /**
     * Both addresses are nullable here, while countConversationMessages and deleteConversation
     * require non-null ones.
     */
    fun getMessages(addressA: String?, addressB: String?): Flow<List<MessageEntity>>
    fun getGroupMessages(groupId: String?): Flow<List<MessageEntity>>
    suspend fun getUndelivered(me: String): List<MessageEntity>
    suspend fun getUnreadSenders(groupId: String): List<String>
    fun starredMessages(): Flow<List<MessageEntity>>
    fun starredMessagesByTag(tag: String): Flow<List<MessageEntity>>
    fun observeSentCount(): Flow<Int>
    suspend fun searchPlaintext(query: String): List<MessageEntity>
    suspend fun findIncomingLegacyPrefixed(): List<MessageEntity>
    suspend fun getOutgoingRecipients(): List<String>
    suspend fun nextBurnTriggerAt(now: Long): Long?
    suspend fun countConversationMessages(addressA: String, addressB: String): Int?
    suspend fun findMessageById(messageId: String): MessageEntity?
    suspend fun hasOutgoingMessages(recipientId: String): Boolean
    suspend fun hasOutgoingTo(recipientId: String): Boolean
    suspend fun latestTimestampBefore(recipientId: String, senderId: String, timestamp: Long, id: String): Long?
    suspend fun lastTimestampsByRecipient(recipientIds: List<String>): List<RecipientLastTs>
    suspend fun insertMessage(message: MessageEntity)
    suspend fun updateMessage(message: MessageEntity)
    suspend fun insertMessages(messages: List<MessageEntity>)
    suspend fun updateTranscript(id: String, transcript: String?)
    /**
     * id is the last parameter here but the first in the other per-message updates, so positional
     * calls must put the verdict and the reason first.
     */
    suspend fun setMessageFlag(spamVerdict: String?, spamReason: String?, id: String)
    suspend fun updateVoiceSummary(id: String, voiceSummary: String?)
    suspend fun deleteConversation(addressA: String, addressB: String)
    suspend fun setSendError(id: String, sendError: String?)
    suspend fun updateTags(id: String, tags: String?)
    suspend fun updateTranslation(id: String, translatedText: String?, translatedLang: String?)
    /**
     * Takes both the view time and the burn trigger time from the caller, whereas startBurnTimer
     * takes only now.
     */
    suspend fun markViewed(id: String, viewedAt: Long, burnTriggerAt: Long)
    suspend fun markDelivered(id: String)
    suspend fun clearSpooled(id: String)
    suspend fun markConversationRead(recipientId: String, senderId: String, readAt: Long)
    suspend fun markRead(id: String, readAt: Long)
    suspend fun startBurnTimer(id: String, now: Long)
    suspend fun updateStarredAt(id: String, starredAt: Long?)
    suspend fun deleteMessage(id: String)
    /**
     * These three deletes return an Int, while deleteMessage and deleteConversation return
     * nothing.
     */
    suspend fun deleteExpiredBurnMessages(now: Long): Int
    suspend fun purgeStrayGroupControlEnvelopes(): Int
    suspend fun purgePaidMessageNoticeEnvelopes(): Int
}
