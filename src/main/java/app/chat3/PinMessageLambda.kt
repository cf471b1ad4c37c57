/*
 * Toggles the pin on a message in the current chat. Already pinned messages are removed. New pins
 * are refused with an error in chatState once the count reaches three, and are otherwise stored
 * with the current time.
 */
package app.chat3

import android.os.CancellationSignal
import app.chat.data.PinnedMessageEntity
import app.chat.data.PinnedMessageQuery
import app.chat.data.StringWriteTask
import app.chat.data.DatabaseWriteBlock as DaoWriter
import com.bratenor.messenger.data.entities.MessageEntity
import y5.d0_2
import y5.h_2
import y5.S
import y5.i

internal suspend fun PinMessageLambda(groupRepo: ChatViewModel2, message: MessageEntity) {
    val db = groupRepo.chatDatabase
    val contactId = groupRepo.peerId
    val stmt = d0_2.a(1, "SELECT COUNT(*) FROM pinned_messages WHERE peerAddress = ?")
    if (contactId == null) { stmt.S(1) } else { stmt.i(1, contactId) }
    // The count is queried before the pinned check and is used only for new pins.
    val count = h_2.b(db.database, CancellationSignal(), PinnedMessageQuery(db, stmt, 1)) as Number
    // Pinned status comes from the in-memory pinnedMessages state, not the count, so unpinning
    // still works at the limit.
    val isPinned = groupRepo.pinnedMessages.value.any { it.messageId == message.id }
    if (isPinned) {
        val msgId = message.id
        h_2.c(db.database, StringWriteTask(2, db, contactId, msgId))
        return
    }
    // At most three messages can be pinned per chat.
    if (count.toInt() >= 3) {
        val state = groupRepo.chatState
        // compareAndSet only succeeds when no other update changed the state since it was read;
        // otherwise the loop rereads and retries, so concurrent changes are kept.
        do {
            val old = state.value
        } while (!state.compareAndSet(old, old.copy(error = "Максимум 3 закреплённых")))
        return
    }
    val entity = PinnedMessageEntity(contactId, message.id, System.currentTimeMillis())
    h_2.c(db.database, DaoWriter(16, db, entity))
}
