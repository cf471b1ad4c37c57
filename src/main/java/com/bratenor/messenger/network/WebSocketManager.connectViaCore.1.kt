package com.bratenor.messenger.network

import android.util.Log
import com.bratenor.messenger.core.NoraCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Watchdog body for on-device core mode.
 *
 * Keeps the core's proxy upstream pointed at the current tunnel port, polling
 * every two seconds while the scope and the core are active and this dial
 * generation is still current.
 */
private suspend fun WebSocketManager.watchTunnel(startPort: Int, gen: Int, scope: CoroutineScope) {
    var last = startPort
    // Stops once the scope ends, core mode ends or a newer dial generation starts.
    while (scope.isActive && coreActive && gen == dialGen.get()) {
        delay(2000)
        val port = tunnelPort()
        // Only changes are pushed; a port of zero or less means the tunnel is down.
        if (port != last) {
            Log.i("WsMgr", "туннель ${if (port > 0) "поднят" else "снят"} — сокет ядра переподключается")
            NoraCore.nativeSetProxy(port)
            last = port
        }
    }
}
