package app.chat.data

import com.bratenor.messenger.data.entities.CallEntity
import kotlinx.coroutines.flow.Flow

/** Call history, as AppDatabase.callDao() hands it out; DaoRegistry runs it. */
interface CallDao {
    fun observeCalls(): Flow<List<CallEntity>>
    suspend fun insertCall(call: CallEntity)
    suspend fun deleteForPeer(peerAddress: String)
}
