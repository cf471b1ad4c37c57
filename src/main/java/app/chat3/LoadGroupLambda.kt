package app.chat3

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.GroupEntity
import kotlinx.coroutines.CoroutineScope

internal suspend fun LoadGroupLambda(scope: CoroutineScope, groupRepo: ChatViewModel2): GroupEntity? {
    // Any thrown error returns null, the same result as a missing group.
    return try {
        AppDatabase.getInstance(groupRepo.context).groupDao().getGroupById(groupRepo.peerId)
    } catch (e: Throwable) {
        null
    }
}
