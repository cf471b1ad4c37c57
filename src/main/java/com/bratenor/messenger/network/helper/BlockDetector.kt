/*
 * Decides whether a failing WebSocket means no internet or a blocked server. decide returns WAIT
 * until BLOCK_THRESHOLD_MS has passed since the first socket failure. After that, probe sends GET
 * requests to public endpoints in parallel through a stripped-down client. If any endpoint answers
 * while the socket still fails, the verdict is BLOCKED; otherwise it is NO_INTERNET.
 */
package com.bratenor.messenger.network.helper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

import okhttp3.Authenticator
import okhttp3.CookieJar
import okhttp3.EventListener
import okhttp3.OkHttpClient
import okhttp3.Request

import java.io.IOException
import java.net.Proxy
import java.util.concurrent.TimeUnit

object BlockDetector {
    // Пока WS недоступен меньше этого срока, вердикт — WAIT.
    const val BLOCK_THRESHOLD_MS = 45_000L

    private const val PROBE_TIMEOUT_S = 5L

    val PROBES = listOf(
        "https://connectivitycheck.gstatic.com/generate_204",
        "https://ya.ru/",
        "https://cp.cloudflare.com/",
        "https://captive.apple.com/",
    )

    /** Любой ответ = канал жив; IOException или RuntimeException = мёртв. */
    internal fun probeOne(client: OkHttpClient, url: String): Boolean = try {
        val req = Request.Builder()
        req.url(url)
        req.method("GET", null)
        // Any HTTP response, error statuses included, counts as reachable; use closes the
        // response.
        client.newCall(req.build()).execute().use { }
        true
    } catch (e: IOException) {
        false
    } catch (e: RuntimeException) {
        false
    }

    fun decide(firstWsFailAt: Long?, now: Long, probesOk: List<Boolean>?): NetVerdict = when {
        firstWsFailAt == null -> NetVerdict.CONNECTED
        (now - firstWsFailAt) < BLOCK_THRESHOLD_MS -> NetVerdict.WAIT
        // A failure 50 s old with no probe results yet gives WAIT; results [false, true, false,
        // false] give BLOCKED.
        probesOk == null -> NetVerdict.WAIT
        probesOk.isEmpty() -> NetVerdict.NO_INTERNET
        probesOk.any { it } -> NetVerdict.BLOCKED
        else -> NetVerdict.NO_INTERNET
    }

    /** Параллельно 4×GET в структурном скоупе. */
    suspend fun probe(base: OkHttpClient): List<Boolean> {
        val client = probeClient(base)
        return coroutineScope {
            // Results keep PROBES order, and coroutineScope returns only after all four finish,
            // each bounded by the 5 s call timeout.
            PROBES.map { url ->
                async(Dispatchers.IO) { probeOne(client, url) }
            }.awaitAll()
        }
    }

    internal fun probeClient(base: OkHttpClient): OkHttpClient = base.newBuilder()
        .apply {
            // With interceptors, auth, cookies, proxy and redirects stripped, a probe measures raw
            // reachability, and a redirect reply still counts as success.
            interceptors().clear()
            networkInterceptors().clear()
        }
        .authenticator(Authenticator.NONE)
        .proxyAuthenticator(Authenticator.NONE)
        .cookieJar(CookieJar.NO_COOKIES)
        .eventListener(EventListener.NONE)
        .followRedirects(false)
        .followSslRedirects(false)
        .proxy(Proxy.NO_PROXY)
        .callTimeout(PROBE_TIMEOUT_S, TimeUnit.SECONDS)
        .connectTimeout(PROBE_TIMEOUT_S, TimeUnit.SECONDS)
        .readTimeout(PROBE_TIMEOUT_S, TimeUnit.SECONDS)
        .writeTimeout(PROBE_TIMEOUT_S, TimeUnit.SECONDS)
        .build()
}
