package volunteer

import android.content.BroadcastReceiver
import android.content.Context
import app.chat2.ScheduledMessageManager
import kotlinx.coroutines.CoroutineScope

/**
 * The boot receiver's background part: a reboot or package update drops the app's alarms, so the
 * scheduled-message alarm is armed again. finish() runs in finally, so the broadcast is released
 * even when that throws.
 */
class VolunteerBootJob(private val context: Context, private val pendingResult: BroadcastReceiver.PendingResult) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            ScheduledMessageManager.rescheduleNextAlarm(context.applicationContext)
        } finally {
            pendingResult.finish()
        }
    }
}
