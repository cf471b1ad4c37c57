package app.push

import android.content.BroadcastReceiver
import android.content.Context
import app.chat2.ScheduledMessageManager

/**
 * finish() runs in finally, so the broadcast is released even when sending throws.
 */
internal suspend fun runPushReceiverJobAlt(context: Context, pendingResult: BroadcastReceiver.PendingResult) {
	try {
		val appContext = context.getApplicationContext()
		ScheduledMessageManager.sendDueMessages(appContext)
	} finally {
		pendingResult.finish()
	}
}
