/*
 * Periodically asks the transport selector whether the active transport, given any forced one,
 * should be re-probed, and if so triggers ApiClient's connection-failure handling.
 */
package app.bootstrap

import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.TransportSelector
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class TransportReprobeLoop(
    private val coroutineScope: CoroutineScope,
    private val app: NoraApp
) {
    suspend fun run() {
        // Re-checks the active transport every 30 minutes while the scope is alive.
        while (coroutineScope.isActive) {
            // The wait comes before each check, so nothing is re-probed right after start;
            // cancelling the scope ends the loop, at the latest during this delay.
            delay(1_800_000L)
            if (TransportSelector.shouldReprobePeriodically(
                    TransportSelector.activeTransport(),
                    TransportSelector.forcedTransport(app)
                )
            ) {
                ApiClient.onConnectionFailure(app)
            }
        }
    }
}
