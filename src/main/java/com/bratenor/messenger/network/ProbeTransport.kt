/*
 * Chooses a transport from reachability probes. Off the volunteer transport, a user override wins
 * outright; otherwise the front is tried directly, then any node, and the result is promoted. On
 * the volunteer transport nothing is promoted here: it only checks whether the direct route works
 * again and, if so, recovers it.
 */
package com.bratenor.messenger.network

import com.bratenor.messenger.network.TransportSelector.Transport
import android.content.Context
import android.util.Log
import okhttp3.OkHttpClient
import java.net.Proxy
import java.net.URI
import java.util.concurrent.TimeUnit

internal suspend fun TransportSelector.probeTransport(directUrl: String, ctx: Context) {
    if (activeTransport.get() != Transport.VOLUNTEER) {
        forcedTransport(ctx)?.let { forced ->
            Log.i("TransportSelector", "forced transport = $forced (user override)")
            promote(ctx, forced)
            return
        }
        val direct = OkHttpClient.Builder()
        direct.connectTimeout(5000L, TimeUnit.MILLISECONDS)
        direct.readTimeout(5000L, TimeUnit.MILLISECONDS)
        EmulatorHostProxy.applyIfNeeded(direct)
        if (probeUrl(direct.build(), directUrl)) {
            promote(ctx, Transport.DIRECT)
            return
        }
        val nodeOk = anyNodeReachableDirectly(ctx, directUrl)
        if (nodeOk != null) {
            Log.i("TransportSelector", "фронт молчит, но узел отвечает напрямую: $nodeOk")
        }
        // The front has already failed at this point, so the choice rests only on whether some
        // node answered.
        promote(ctx, transportFor(frontOk = false, nodeReachable = nodeOk != null))
        return
    }

    // On the volunteer transport, probe the direct route bypassing any proxy.
    val voluntees = OkHttpClient.Builder()
    voluntees.connectTimeout(5000L, TimeUnit.MILLISECONDS)
    voluntees.readTimeout(5000L, TimeUnit.MILLISECONDS)
    voluntees.proxy(Proxy.NO_PROXY)
    // A URL that fails to parse leaves host null, so the probe runs without node pinning.
    val host = runCatching { URI(directUrl).host }.getOrNull()
    if (host != null) ApiClient.applyNodePinning(voluntees, host)
    val directOnVolunteer = voluntees.build()
    val frontOnVolunteer = probeUrl(directOnVolunteer, directUrl)
    // Because of the short-circuit, nodes are probed only when the front probe fails.
    val reachable = frontOnVolunteer || anyNodeReachableDirectly(ctx, directUrl) != null
    if (transportOnVolunteer(reachable) == Transport.DIRECT) recoverDirectFromVolunteer()
}
