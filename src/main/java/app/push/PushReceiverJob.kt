/*
 * Runs expired-message cleanup for a broadcast receiver: BurnReaper reaps on the application
 * context. The PendingResult is finished in finally, so the broadcast is released even when
 * reaping throws, and the exception still propagates.
 */
package app.push

import android.content.BroadcastReceiver
import android.content.Context
import app.chat.BurnReaper

internal suspend fun runPushReceiverJob(context: Context, pendingResult: BroadcastReceiver.PendingResult) {
	try {
		val appContext = context.getApplicationContext()
		BurnReaper.reapExpiredMessages(appContext)
	} finally {
		pendingResult.finish()
	}
}

/** [runPushReceiverJob] as the block that the broadcast receiver launches. */
class PushReceiverJob(private val context: Context, private val pendingResult: BroadcastReceiver.PendingResult) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = runPushReceiverJob(context, pendingResult)
}
