package app.bootstrap

import app.chat2.ScheduledMessageManager
import com.bratenor.messenger.NoraApp

internal class PendingWorkFlusher(private val app: NoraApp) {
    suspend fun run() {
        // Failures are discarded without logging, so run never throws.
        runCatching { ScheduledMessageManager.sendDueMessages(app) }
    }
}
