package app.bootstrap

import app.chat.BurnReaper
import com.bratenor.messenger.NoraApp

/**
 * Application-startup chore: reap any already-expired burn messages.
 */
class StartupJob(private val app: NoraApp) {
    suspend fun run() {
        // Any failure is swallowed so the rest of startup continues.
        runCatching { BurnReaper.settingsInstance.reapExpiredMessages(app) }
    }
}
