package app.bootstrap

import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.TransportSelector

class TransportProbeJob(private val app: NoraApp) {
    suspend fun run() {
        TransportSelector.probe(app, ApiClient.directBaseUrl)
        // The probe runs first so activeTransport reflects its result; switch only when not
        // DIRECT.
        if (TransportSelector.activeTransport() != TransportSelector.Transport.DIRECT)
            ApiClient.switchTransport(app)
    }
}
