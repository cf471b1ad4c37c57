package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import com.bratenor.messenger.NoraApp
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import retrofit2.HttpException

/**
 * Two-speed TURN fetch strategy:
 *
 *  - **Fast-fetch** ([fetchForCall]) prefers per-node fetch (over the WebSocket
 *    `turn_creds` op, then node HTTP) and falls back to the legacy HTTPS TURN
 *    credentials endpoint ONLY when zero per-node entries arrive.
 *
 *  - **Background refresh** ([refresh]) is a long-lived coroutine that re-fetches
 *    per-node creds [REFRESH_MARGIN_SEC] before the earliest TTL, using the legacy
 *    endpoint when the per-node gather comes back empty.
 */
object TurnCredentialsManager {

    private const val TAG = "TurnCredsManager"
    private const val REFRESH_MARGIN_SEC = 60L

    /** Count of every code path that reached for the legacy HTTPS fallback. */
    @Volatile var legacyFallbackCount: Int = 0
        private set

    private fun incrementFallbackCount(): Int = synchronized(this) { ++legacyFallbackCount }

    /** Latest `degrade` hint (no-TURN diagnostics only). */
    @Volatile var lastDegradeHint: String? = null
        private set

    @Volatile private var refreshJob: Job? = null
    /**
     * SupervisorJob keeps a failed release job from cancelling the refresh loop that shares this
     * scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** TURN uris we've already pushed into the transport. */
    private val registeredUris = Collections.synchronizedSet(mutableSetOf<String>())

    /** True when no per-node creds arrived and the legacy HTTPS endpoint should be tried. */
    internal fun shouldFallback(perNodeCreds: Int): Boolean =
        perNodeCreds == 0

    /**
     * Snapshot of every TURN `uri` this manager has fed into [WebRtcTransport].
     */
    fun currentUris(): Set<String> = registeredUris.toSet()

    /**
     * Gather per-node TURN creds, merge via [TurnAssembly], and apply to [WebRtcTransport].
     *
     * When no per-node creds arrive, the legacy HTTPS endpoint is used instead and its
     * response is returned; otherwise (or when that fallback fails) the result is null.
     */
    suspend fun fetchForCall(context: Context, callId: String): TurnCredentialsResponse? {
        val nodeCreds = gather(context, callId)
        for (creds in TurnAssembly.assemble(nodeCreds)) {
            registeredUris.add(creds.uri)
            WebRtcTransport.addIceServer(creds.uri, creds.username, creds.credential)
        }
        // Only the first hint is taken, and an earlier hint is kept when no entry carries one.
        nodeCreds.firstOrNull { it.degrade != null }?.let { lastDegradeHint = it.degrade }
        // The legacy endpoint is used only when zero per-node entries arrived. When per-node creds
        // were applied, the caller gets null.
        if (!shouldFallback(nodeCreds.size)) return null
        incrementFallbackCount()
        Log.i(TAG, "turn.fallback.legacy (count=$legacyFallbackCount)")
        // Any failure of the legacy call, including an empty response, yields null. The fallback
        // counter has already been incremented by then.
        return runCatching {
            val response = ApiClient.get(context).getTurnCredentials(callId)
            for (uri in response.uris) {
                registeredUris.add(uri)
                WebRtcTransport.addIceServer(uri, response.username, response.credential)
            }
            lastDegradeHint = response.degrade
            response
        }.getOrNull()
    }

    /**
     * Gather per-node TURN creds for [callId] over WebSocket `turn_creds` (when connected)
     * and from up to 2 candidate nodes via [NodeTurnClient]. The WebSocket request is
     * bounded by a 2 s timeout.
     */
    private suspend fun gather(context: Context, callId: String?): List<NodeTurnCreds> {
        val out = mutableListOf<NodeTurnCreds>()
        val wsManager = wsManager(context)

        // 1) WebSocket path — used when the socket is up.
        if (wsManager != null && wsManager.state.value == WsState.CONNECTED) {
            // On timeout, or when the send fails, this yields null. The node-HTTP path below still
            // runs either way.
            val wsResult = withTimeoutOrNull(2_000L) {
                coroutineScope {
                    // Start listening before sending so the reply can't be missed.
                    val reply = async(start = CoroutineStart.UNDISPATCHED) { wsManager.turnCreds.first() }
                    // A failed send cancels the already-started listener so it does not wait on a
                    // reply that will never come.
                    if (!wsManager.sendTurnRequest(callId)) {
                        reply.cancel()
                        return@coroutineScope null
                    }
                    reply.await()
                }
            }
            if (wsResult != null) out += wsResult
        }

        // 2) node-HTTP path.
        val client = NodeTurnClient(context)
        val connectedId = wsManager?.connectedNodeId
        val candidates = runCatching {
            // A failure listing candidates counts as no candidates rather than an error.
            NodeDirectory(context).turnCandidates(connectedId, 2)
        }.getOrDefault(emptyList())
        for (node in candidates) {
            client.fetch(node)?.let { out += it }
        }
        return out
    }


    /**
     * Start the background refresh loop, cancelling any previous one.
     */
    fun refresh(ctx: Context) {
        // Cancelling first keeps at most one refresh loop per call of this method.
        refreshJob?.cancel()
        refreshJob = scope.launch {
            refreshLoop(ctx)
        }
    }

    private suspend fun refreshLoop(context: Context) {
        while (true) {
            // runCatching also catches cancellation thrown inside gather. The loop still ends,
            // because delay then throws for the cancelled job.
            val nextDelay = runCatching {
                val nodeCreds = gather(context, null)
                if (nodeCreds.isEmpty()) {
                    // Only an empty per-node gather consults the legacy HTTPS endpoint.
                    incrementFallbackCount()
                    Log.i(TAG, "turn.fallback.legacy refresh (count=$legacyFallbackCount)")
                    val response = ApiClient.get(context).getTurnCredentials()
                    // An empty uri list throws here, which the handler below turns into a 60 s
                    // retry.
                    check(response.uris.isNotEmpty()) { "empty uris" }
                    for (uri in response.uris) {
                        registeredUris.add(uri)
                        WebRtcTransport.addIceServer(uri, response.username, response.credential)
                    }
                    lastDegradeHint = response.degrade
                    // Schedule the next round at (TTL - margin), floored at 60 s.
                    val ttl = response.ttl.coerceAtLeast(120)
                    // With ttl 300 the next round is in 240 000 ms. A ttl of 30 is raised to 120
                    // and gives 60 000 ms.
                    Log.i(TAG, "TURN creds refreshed (${response.uris.size} uris, ttl=${ttl}s)")
                    (ttl - REFRESH_MARGIN_SEC).coerceAtLeast(REFRESH_MARGIN_SEC) * 1000
                } else {
                    for (creds in TurnAssembly.assemble(nodeCreds)) {
                        registeredUris.add(creds.uri)
                        WebRtcTransport.addIceServer(creds.uri, creds.username, creds.credential)
                    }
                    nodeCreds.firstOrNull { it.degrade != null }?.let { lastDegradeHint = it.degrade }
                    // Schedule the next round at (earliest TTL - margin), floored at 60 s.
                    val minTtl = nodeCreds.minOf { it.ttl }.coerceAtLeast(120)
                    // With TTLs 300 and 900, minTtl is 300 and the next round is in 240 000 ms.
                    Log.i(TAG, "TURN per-node creds refreshed (${nodeCreds.size} nodes, minTtl=${minTtl}s)")
                    (minTtl - REFRESH_MARGIN_SEC).coerceAtLeast(REFRESH_MARGIN_SEC) * 1000
                }
            }.getOrElse { e ->
                if (e is HttpException && e.code() == 503) {
                    // TURN is not configured on the server; stop refreshing.
                    Log.i(TAG, "TURN not configured on server; skipping")
                    // A 503 ends this loop for good, and only another refresh() call starts it
                    // again.
                    return
                }
                Log.w(TAG, "TURN fetch failed, retrying in 60s: ${e.message}")
                60_000L
            }
            delay(nextDelay)
        }
    }

    /**
     * ICE-restart TURN pool re-fetch.
     *
     * (a) Clear the live extra ICE servers so the next ICE gather re-emits the
     *     baseline + whatever the fetch below returns.
     * (b) Call the same per-call fetch path used for the initial negotiation.
     * (c) Return whether ANY `turn` URI landed in the re-fetched set.
     */
    suspend fun refreshTurnPoolForIceRestart(context: Context, callId: String): Boolean {
        Log.i(TAG, "TURN pool refresh for ICE restart callId=$callId")
        // (a) Drop the old TURN entries.
        WebRtcTransport.clearExtraIceServers()
        // Clearing first makes hasTurn reflect only what this re-fetch registered.
        registeredUris.clear()
        // (b) Re-fetch. Failures are non-fatal.
        runCatching { fetchForCall(context, callId) }
        // (c) Did the re-fetch produce ANY turn URI?
        val hasTurn = registeredUris.any { it.contains("turn") }
        Log.i(TAG, "TURN pool refresh done hasTurn=$hasTurn uris=${registeredUris.size}")
        return hasTurn
    }

    /**
     * Tell the server to drop our per-call TURN allocation. Best effort; failures are ignored.
     */
    fun releaseForCall(ctx: Context, callId: String) {
        scope.launch {
            runCatching {
                ApiClient.get(ctx).releaseTurn(TurnReleaseRequest(callId))
            }
        }
    }

    /**
     * Null when the application is not NoraApp. The WebSocket path is then skipped and no
     * connected node id is passed.
     */
    private fun wsManager(context: Context): WebSocketManager? =
        (context.applicationContext as? NoraApp)?.wsManager

    fun stop() {
        // Registered uris and the servers already added to the transport are left in place.
        refreshJob?.cancel()
        refreshJob = null
    }
}
