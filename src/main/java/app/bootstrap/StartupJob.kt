package app.bootstrap

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.chat.BurnReaper
import com.bratenor.messenger.NoraApp

/**
 * Application-startup chore: reap any already-expired burn messages.
 */
class StartupJob(private val app: NoraApp, completion: Continuation<Unit>? = null) :
    suspend (CoroutineScope) -> Unit {
    /** The job as AppLifecycleObserver launches it. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Any failure is swallowed so the rest of startup continues.
        runCatching { BurnReaper.reapExpiredMessages(app) }
    }
}
