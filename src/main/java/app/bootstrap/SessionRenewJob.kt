package app.bootstrap

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.NodeFailover

/**
 * Renews the session. If renewal succeeds, reconnects the WebSocket.
 */
class SessionRenewJob(private val app: NoraApp, completion: Continuation<Unit>? = null) :
    suspend (CoroutineScope) -> Unit {
    /** The job as AppLifecycleObserver launches it. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Reconnect only when renewal succeeds; a failed connect is swallowed.
        if (NodeFailover.renewSession(app)) {
            runCatching { app.wsManager.connect() }
        }
    }
}
