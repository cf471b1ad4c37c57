/*
 * Sends due scheduled messages for a broadcast receiver through ScheduledMessageManager on the
 * application context. The PendingResult is finished in finally, so the broadcast completes even
 * if sending throws, and the exception still propagates. The scope passed to invoke is unused.
 */
package app.push

import android.content.BroadcastReceiver
import android.content.Context
import app.chat2.ScheduledMessageManager

internal suspend fun runPushReceiverJobAlt(context: Context, pendingResult: BroadcastReceiver.PendingResult) {
	try {
		val appContext = context.getApplicationContext()
		ScheduledMessageManager.sendDueMessages(appContext)
	} finally {
		pendingResult.finish()
	}
}

/** [runPushReceiverJobAlt] as the block that the broadcast receiver launches. */
class PushReceiverJobAlt(private val context: Context, private val pendingResult: BroadcastReceiver.PendingResult) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = runPushReceiverJobAlt(context, pendingResult)
}
