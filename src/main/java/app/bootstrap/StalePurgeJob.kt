package app.bootstrap

import android.util.Log
import app.chat.BurnReaper
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase

/**
 * Startup hygiene: remove locally-stored messages whose body is a
 * group-control envelope, unwrap history rows stored with raw wire markers,
 * and remove paid-message notice envelopes stored as chat rows.
 */
class StalePurgeJob(private val app: NoraApp) {
    suspend fun run() {
        // Each step has its own runCatching, so a failure in one never skips the later ones.
        runCatching {
            val db = AppDatabase.getInstance(app)
            val purged = db.messageDao().purgeStrayGroupControlEnvelopes()
            if (purged > 0) Log.i("NoraApp", "purged $purged stray group-control envelopes from messages")
        }
        // Unwrap history rows stored with raw wire markers; if any were
        // changed, reschedule the reaper.
        runCatching {
            // The database is fetched again per step, so each step retries it independently.
            val db = AppDatabase.getInstance(app)
            val rewrapped = BurnReaper.processBurnMessages(db.messageDao(), System.currentTimeMillis())
            if (rewrapped > 0) {
                Log.i("NoraApp", "unwrapped $rewrapped history rows with raw wire markers")
                // The alarm is rescheduled only when at least one row changed.
                BurnReaper.rescheduleAlarm(app)
            }
        }
        // Remove paid-message notice envelopes stored as chat rows.
        runCatching {
            val db = AppDatabase.getInstance(app)
            // Logs only when at least one envelope was removed.
            val purgedPaid = db.messageDao().purgePaidMessageNoticeEnvelopes()
            if (purgedPaid > 0) Log.i("NoraApp", "purged $purgedPaid paid-message notice envelopes from messages")
        }
    }
}
