/*
 * Runs as a suspend job that asks ScheduledMessageManager to send messages that are due; any
 * exception from that call is caught and dropped, so the job always ends normally.
 */
package app.bootstrap

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.chat2.ScheduledMessageManager
import com.bratenor.messenger.NoraApp

internal class PendingWorkFlusher(private val app: NoraApp, completion: Continuation<Unit>? = null) :
    suspend (CoroutineScope) -> Unit {
    /** The job as AppLifecycleObserver launches it. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        runCatching { ScheduledMessageManager.sendDueMessages(app) }
    }
}
