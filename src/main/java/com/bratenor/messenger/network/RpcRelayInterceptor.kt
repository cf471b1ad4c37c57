/*
 * Redirects requests aimed at listed RPC hosts to a relay endpoint and adds an `X-Chain-Id`
 * header. Relaying is active when the global flag is set, the volunteer route is chosen, or
 * `ApiClient.localNode` is non-null. Only the flag-only path falls back to the original endpoint
 * on relay errors.
 */
package com.bratenor.messenger.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.atomic.AtomicBoolean

class RpcRelayInterceptor(
    private val relayBaseUrl: String,
    private val viaVolunteer: () -> Boolean = { false },
    private val volunteerRelayBaseUrl: () -> String = { relayBaseUrl },
) : Interceptor {

    companion object {
        /**
         * Shared by every instance and read on each request, so a change applies to the next call.
         */
        val enabled = AtomicBoolean(false)

        /**
         * Only hosts are kept, so paths in the list are ignored when matching, and entries that
         * fail to parse are dropped.
         */
        private val l1Hosts by lazy {
            "https://eth.llamarpc.com,https://rpc.ankr.com/eth,https://cloudflare-eth.com,https://ethereum-rpc.publicnode.com,https://eth.drpc.org"
                .split(',').mapNotNull { url ->
                    runCatching { url.trim().toHttpUrl().host }.getOrNull()
                }.toSet()
        }

        private val basesepoliaHosts by lazy {
            "https://mainnet.base.org,https://base.llamarpc.com,https://base.publicnode.com,https://base.gateway.tenderly.co,https://base-rpc.publicnode.com,https://1rpc.io/base,https://base.drpc.org,https://base.blockpi.network/v1/rpc/public,https://base.api.onfinality.io/public,https://base.meowrpc.com"
                .split(',').mapNotNull { url ->
                    runCatching { url.trim().toHttpUrl().host }.getOrNull()
                }.toSet()
        }

        private fun chainIdForHost(host: String): Long? = when {
            // Checked first, so a host in both sets maps to 8453.
            host in basesepoliaHosts -> 8453L
            host in l1Hosts -> 1L
            else -> null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val viaVol = viaVolunteer()
        // With the relay node setting (nora.node) every RPC call goes to that node.
        val toLocalNode = ApiClient.localNode != null
        if (!enabled.get() && !viaVol && !toLocalNode) return chain.proceed(chain.request())
        val original = chain.request()
        val host = original.url.host
        // Unlisted hosts pass through unchanged even while relaying is active.
        val chainId = chainIdForHost(host) ?: return chain.proceed(original)
        val baseUrl = if (viaVol) volunteerRelayBaseUrl() else relayBaseUrl
        val relayUrl = baseUrl.trimEnd('/') + "/api/rpc/relay"
        val relayReq = original.newBuilder().apply {
            url(relayUrl.toHttpUrl())
            header("X-Chain-Id", chainId.toString())
        }.build()
        // The volunteer route and the node setting have no fallback, so relay errors and status
        // codes reach the caller unchanged.
        if (viaVol || toLocalNode) return chain.proceed(relayReq)
        // Fall back to the original endpoint when the relay is unreachable or answers 404/5xx.
        val response = try {
            chain.proceed(relayReq)
        } catch (e: Exception) {
            // A transport error on the relay call retries the untouched original request.
            return chain.proceed(original)
        }
        if (response.code == 404 || response.code in 500..599) {
            // The response is closed before the retry to release its connection.
            response.close()
            return chain.proceed(original)
        }
        return response
    }
}
