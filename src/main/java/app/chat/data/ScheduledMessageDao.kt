package app.chat.data

import com.bratenor.messenger.data.entities.ScheduledMessageEntity
import kotlinx.coroutines.flow.Flow

/** Messages waiting for their send time, as AppDatabase.scheduledMessageDao() hands them out; ChatDaoHolder runs them. */
interface ScheduledMessageDao {
    suspend fun getDueMessages(now: Long): List<ScheduledMessageEntity>
    fun observeScheduled(peerAddress: String): Flow<List<ScheduledMessageEntity>>
    suspend fun insertScheduled(message: ScheduledMessageEntity)
    suspend fun deleteScheduled(id: String)
}
