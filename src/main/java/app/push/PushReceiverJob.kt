package app.push

import android.content.BroadcastReceiver
import android.content.Context
import app.chat.BurnReaper

/**
 * finish() runs in finally, so the broadcast is released even if reaping throws.
 */
internal suspend fun runPushReceiverJob(context: Context, pendingResult: BroadcastReceiver.PendingResult) {
	try {
		val appContext = context.getApplicationContext()
		BurnReaper.reapExpiredMessages(appContext)
	} finally {
		pendingResult.finish()
	}
}
