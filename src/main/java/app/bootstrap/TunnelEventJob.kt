package app.bootstrap

import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.TransportSelector

/**
 * Subscribes to the transport selector's tunnel events and hands each one to
 * a [TunnelEventCollector].
 */
class TunnelEventJob(private val app: NoraApp) {
    suspend fun run() {
        // Suspends for as long as tunnelEvents keeps emitting.
        TransportSelector.tunnelEvents.collect(TunnelEventCollector(app))
    }
}
