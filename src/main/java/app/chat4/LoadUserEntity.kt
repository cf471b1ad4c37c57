package app.chat4

import android.content.Context
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.UserEntity
import kotlin.coroutines.cancellation.CancellationException

suspend fun loadUserEntity(context: Context, peerId: String): UserEntity? {
    return try {
        // Any Throwable other than cancellation yields null, the same result as a missing user.
        AppDatabase.getInstance(context).userDao().getUser(peerId)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        null
    }
}
