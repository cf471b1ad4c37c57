package app.chat4

import android.content.Context
import app.notify.BadgeUpdater
import com.bratenor.messenger.data.AppDatabase
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls every 15 seconds until cancelled, deletes the self-destruct messages whose time ran out
 * and updates the unread badge when any were deleted.
 */
internal class ExpiredRecordsCleaner(private val context: Context) {
    suspend fun run() {
        val dao = AppDatabase.getInstance(context).messageDao()
        while (true)  {
            if (!coroutineContext.isActive) return
            try {
                if (dao.deleteExpiredBurnMessages(System.currentTimeMillis()) > 0) BadgeUpdater.update(context)
            } catch (e: CancellationException) {
                // Rethrown so cancellation ends the loop instead of being swallowed below.
                throw e
            } catch (e: Throwable) {
                // a failed pass is retried after the delay
            }
            delay(15000L)
        }
    }
}
