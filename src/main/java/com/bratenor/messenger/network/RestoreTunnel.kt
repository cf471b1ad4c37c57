/*
 * Recovers the naive tunnel after a loss. It reports the failure, then waits and retries tunnel
 * startup until a proxy exists or the transport changes. The finally block clears restoring on
 * every exit.
 */
package com.bratenor.messenger.network

import com.bratenor.messenger.network.TransportSelector.Transport
import com.bratenor.messenger.network.TransportSelector.TunnelEvent
import android.content.Context
import android.util.Log
import kotlinx.coroutines.delay

// Retries starting the tunnel with backoff while the naive transport has no proxy.
internal suspend fun TransportSelector.restoreTunnel(ctx: Context, lost: Boolean) {
    var attempt = 0
    try {
        ApiClient.onConnectionFailure(ctx)
        while (activeTransport.get() == Transport.NAIVE &&
            socks5Proxy_.get() == null
        ) {
            // The index clamps to the last entry, so with a three-entry table, attempts 3 and
            // later all reuse the last delay.
            delay(RESTORE_BACKOFF_MS[minOf(attempt, RESTORE_BACKOFF_MS.lastIndex)])
            attempt++
            val recovered = synchronized(this) {
                if (activeTransport.get() != Transport.NAIVE) {
                    return
                } else if (socks5Proxy_.get() != null) {
                    true
                } else {
                    tryStartTunnel(ctx, Transport.NAIVE)
                }
            }
            if (recovered) {
                ApiClient.switchTransport(ctx)
                Log.i("TransportSelector", "туннель поднят с попытки $attempt")
                if (lost) _tunnelEvents.tryEmit(TunnelEvent.RESTORED)
                return
            }
        }
    } finally {
        restoring.set(false)
    }
}
