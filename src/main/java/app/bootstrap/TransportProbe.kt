/*
 * Probes the direct base URL first, then switches ApiClient's transport whenever the selector
 * reports anything other than DIRECT as active.
 */
package app.bootstrap

import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.TransportSelector

internal class TransportProbe(private val app: NoraApp) {
    suspend fun run() {
        val baseUrl = ApiClient.getDirectBaseUrl()
        TransportSelector.probe(app, baseUrl)
        if (TransportSelector.activeTransport() != TransportSelector.Transport.DIRECT) {
            ApiClient.switchTransport(app)
        }
    }
}
