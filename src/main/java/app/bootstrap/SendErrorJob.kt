/*
 * Routes each send error from the WebSocket manager into one SendErrorHandler while the collection
 * runs.
 */
package app.bootstrap

import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class SendErrorJob(private val manager: WebSocketManager, private val app: NoraApp) {
    suspend fun run(scope: CoroutineScope) {
        // Created fresh per run, so throttling restarts each run.
        val rateLimitState = Ref.LongRef()
        manager.sendErrors.collect(SendErrorHandler(rateLimitState, app, scope))
    }
}
