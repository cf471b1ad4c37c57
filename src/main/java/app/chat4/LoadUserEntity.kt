package app.chat4

import android.content.Context
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.UserEntity

suspend fun loadUserEntity(context: Context, peerId: String): UserEntity? {
    return try {
        // Any Throwable yields null, the same result as a missing user.
        AppDatabase.getInstance(context).userDao().getUser(peerId)
    } catch (e: Throwable) {
        null
    }
}
