/*
 * Saves the reactions text as the tags of one message, found by id, through the message DAO.
 */
package app.chat4

import android.content.Context
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity

suspend fun MarkMessageRead(
    context: Context,
    entity: MessageEntity,
    reactions: String
) {
    val db = AppDatabase.getInstance(context)
    val value = entity.id
    // A blank value is stored as null.
    val normalizedReactions = if (reactions.isBlank()) {
        null
    } else {
        reactions
    }
    db.messageDao().updateTags(value, normalizedReactions)
}
