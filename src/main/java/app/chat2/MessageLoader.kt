/*
 * Returns a cold flow that, once collected, asks on the IO dispatcher whether recipientId names a
 * group, then forwards every list the matching DAO query emits.
 */
package app.chat2

import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

fun MessageLoader(owner: ChatRepository, recipientId: String?, senderId: String?): Flow<List<MessageEntity>> = flow {
    val isGroup = withContext(Dispatchers.IO) {
        owner.isGroupConversation(recipientId)
    }

    if (isGroup) {
        // Group messages are looked up by recipient only; senderId plays no part here.
        emitAll(owner.messageDao.getGroupMessages(recipientId))
    } else {
        // Both directions of the one-to-one conversation
        emitAll(owner.messageDao.getMessages(senderId, recipientId))
    }
}
