/*
 * Toggles one sender's emoji reaction on a message and then notifies the peer. The sender's
 * current emoji is read first. Sending the same emoji deletes the row; any other emoji stores a
 * new row with the current time.
 */
package app.chat3

import android.os.CancellationSignal
import app.chat.data.MessageReactionDao
import app.chat.data.ReactionQuery
import app.chat.data.StringWriteTask
import app.chat.data.DatabaseWriteBlock as DaoWriter
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.data.entities.MessageReactionEntity
import y5.d0_2
import y5.h_2
import y5.S
import y5.i

internal suspend fun ToggleReactionLambda(reactionDao: MessageReactionDao, message: MessageEntity, fromAddr: String, emoji: String, groupRepo: ChatViewModel2) {
    val messageId = message.id
    val stmt = d0_2.a(2, "SELECT emoji FROM message_reactions WHERE messageId = ? AND fromAddr = ?")
    if (messageId == null) { stmt.S(1) } else { stmt.i(1, messageId) }
    if (fromAddr == null) { stmt.S(2) } else { stmt.i(2, fromAddr) }
    // This is null when the sender has no reaction yet, so any emoji then counts as different and
    // is stored.
    val existingEmoji = h_2.b(reactionDao.database, CancellationSignal(), ReactionQuery(reactionDao, stmt, 0)) as String?
    // The same emoji again removes the reaction; the peer is then sent an empty one.
    val sameEmoji = existingEmoji == emoji
    val net = if (sameEmoji) "" else emoji
    if (sameEmoji) {
        h_2.c(reactionDao.database, StringWriteTask(3, reactionDao, messageId, fromAddr))
    } else {
        val entity = MessageReactionEntity(messageId, fromAddr, emoji, System.currentTimeMillis())
        h_2.c(reactionDao.database, DaoWriter(18, reactionDao, entity))
    }
    // For messageId "m1", removing gives "rf-react-v1:m1:" and adding "👍" gives
    // "rf-react-v1:m1:👍".
    val content = "rf-react-v1:$messageId:$net"
    // Send failures are ignored.
    try {
        // The local write above is kept even when this send fails.
        groupRepo.messageSender.deliverEnvelope(groupRepo.socket, groupRepo.peerId, content)
    } catch (e: Throwable) {
    }
}
