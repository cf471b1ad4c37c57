package app.chat4

import android.content.Context
import app.chat.ExpiryNotifier
import com.bratenor.messenger.data.AppDatabase
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Polls every 15 seconds until cancelled and calls ExpiryNotifier when the DAO returns a positive
 * value for the current time.
 */
internal class ExpiredRecordsCleaner(private val context: Context) {
    suspend fun run() {
        val dao = AppDatabase.getInstance(context).chatMetaDao()
        while (true)  {
            if (!coroutineContext.isActive) return
            try {
                if (dao.timestampOrNegativeOne(System.currentTimeMillis()) > 0) ExpiryNotifier.onRecordsExpired(context)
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
