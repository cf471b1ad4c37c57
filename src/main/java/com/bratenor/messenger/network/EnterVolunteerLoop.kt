/*
 * Keeps testing the direct route while the selector stays on the volunteer transport, and calls
 * ApiClient.switchTransport only once a probe has moved activeTransport elsewhere.
 */
package com.bratenor.messenger.network

import com.bratenor.messenger.network.TransportSelector.Transport
import android.content.Context
import android.util.Log
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

// Re-probes periodically while on the volunteer transport; switches transport once the probe moved off it.
internal suspend fun TransportSelector.enterVolunteerLoop(app: Context) {
    if (activeTransport.get() != Transport.VOLUNTEER) return
    delay(reprobePeriodMs(Transport.VOLUNTEER))
    while (true) {
        // A transport change seen here comes from elsewhere during the delay, so this returns
        // without switching; only a change seen after this loop's own probe breaks out to
        // switchTransport.
        if (activeTransport.get() != Transport.VOLUNTEER) return
        try {
            probe(app, ApiClient.directBaseUrl)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the loop ends with its coroutine instead of being logged
            // as a failed probe.
            throw e
        } catch (e: Exception) {
            Log.d("TransportSelector", "перепроба на волонтёре: ${e.message}")
        }
        if (activeTransport.get() != Transport.VOLUNTEER) break
        delay(reprobePeriodMs(Transport.VOLUNTEER))
    }
    ApiClient.switchTransport(app)
}
