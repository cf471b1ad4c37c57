/*
 * Toggles a message's star by writing its starredAt time in the message table.
 */
package app.chat3

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity

internal class StarMessageJob(
    private val viewModel: ChatViewModel2,
    private val entity: MessageEntity
) {

    suspend fun run() {
        val chatMetaDao = AppDatabase.getInstance(viewModel.context).messageDao()
        // The starred flag of the entity as passed decides: starred gives null, otherwise the
        // current epoch millis.
        chatMetaDao.updateStarredAt(
            entity.id,
            if (entity.starred) null else System.currentTimeMillis()
        )
    }
}
