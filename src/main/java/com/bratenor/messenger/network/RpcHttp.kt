/*
 * Hands out OkHttp builders with the given timeouts, one shared relay interceptor, an optional
 * SOCKS5 proxy and, in volunteer mode, node pinning.
 */
package com.bratenor.messenger.network

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

object RpcHttp {
    /**
     * Built on the first builder() call, so localNode is read only then; the two lambdas are
     * evaluated whenever the interceptor calls them.
     */
    private val relayInterceptor: RpcRelayInterceptor by lazy {
        RpcRelayInterceptor(
            ApiClient.localNode ?: "https://relay.example:443",
            { TransportSelector.isVolunteer() },
            { ApiClient.directBaseUrl },
        )
    }

    fun builder(
        connectTimeoutSeconds: Long = 10,
        readTimeoutSeconds: Long = 5,
    ): OkHttpClient.Builder {
        return OkHttpClient.Builder().apply {
            connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS)
            readTimeout(readTimeoutSeconds, TimeUnit.SECONDS)
            addInterceptor(relayInterceptor)
            TransportSelector.socks5Proxy()?.let { proxy(it) }
            if (TransportSelector.isVolunteer()) {
                ApiClient.applyNodePinning(this)
            }
        }
    }
}
