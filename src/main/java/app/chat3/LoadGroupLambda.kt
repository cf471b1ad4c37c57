package app.chat3

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.GroupEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

internal suspend fun LoadGroupLambda(scope: CoroutineScope, groupRepo: ChatViewModel2): GroupEntity? {
    // Any thrown error other than cancellation returns null, the same result as a missing group.
    return try {
        AppDatabase.getInstance(groupRepo.context).groupDao().getGroupById(groupRepo.peerId)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        null
    }
}
