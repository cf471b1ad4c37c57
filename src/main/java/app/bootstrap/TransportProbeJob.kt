/*
 * Probes the direct base URL, then moves ApiClient off direct when the selector chose another
 * transport; invoke runs the same steps and ignores its scope.
 */
package app.bootstrap

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.TransportSelector

class TransportProbeJob(private val app: NoraApp, completion: Continuation<Unit>? = null) :
    suspend (CoroutineScope) -> Unit {
    /** The job as AppLifecycleObserver launches it. */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        TransportSelector.probe(app, ApiClient.getDirectBaseUrl())
        // Any non-direct result triggers the switch.
        if (TransportSelector.activeTransport() != TransportSelector.Transport.DIRECT)
            ApiClient.switchTransport(app)
    }
}
