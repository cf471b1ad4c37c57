/*
 * After a fixed 20-second wait, emits NO_CONNECTION if the naive transport still has no SOCKS5
 * proxy; no retry is attempted here.
 */
package com.bratenor.messenger.network

import com.bratenor.messenger.network.TransportSelector.Transport
import com.bratenor.messenger.network.TransportSelector.TunnelEvent
import kotlinx.coroutines.delay

internal suspend fun TransportSelector.scheduleRestoreCheck() {
    delay(20000L)
    if (activeTransport.get() == Transport.NAIVE &&
        socks5Proxy_.get() == null
    ) {
        _tunnelEvents.tryEmit(TunnelEvent.NO_CONNECTION)
    }
}
