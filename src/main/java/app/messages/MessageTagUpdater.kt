/*
 * Writes one tag string for one message, keyed by the message id, through MessageDao.updateTags;
 * each update call makes a single write.
 */
package app.messages

import app.chat.data.MessageDao
import com.bratenor.messenger.data.entities.MessageEntity

class MessageTagUpdater(
    private val dao: MessageDao,
    private val message: MessageEntity,
    private val tags: String
) {
    suspend fun update() {
        // Blank input clears the tags; failures are ignored
        runCatching {
            dao.updateTags(message.id, if (tags.isBlank()) null else tags)
        }
    }
}
