package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import okhttp3.Request
import app.chat2.HardwareWalletRepository

/**
 * Fetches TURN credentials from a discovered node. Parsing is done by [TurnCredsParser]; this
 * class adds the wallet-signature auth and the pinned HTTP GET.
 */
class NodeTurnClient(private val ctx: Context) {
    private val TAG = "NodeTurnClient"

    /**
     * Signs the canonical string under a fresh millisecond timestamp and GETs the credentials
     * over the node's pinned TLS. Null if the node answers with an error or the fetch fails.
     */
    suspend fun fetch(node: NodeDirectory.TurnNode): NodeTurnCreds? = withContext(Dispatchers.IO) {
        try {
            val signer = HardwareWalletRepository.resolveSigner(ctx)
            // The same timestamp string goes into both the signed canonical string and the URL, so
            // the two must use this one value.
            val ts = System.currentTimeMillis().toString()
            val canonical = TurnAuth.canonical(node.nodeId, ts)
            val sig = signer.requestRpc(canonical) as String
            val url = NodeTurnRequest.url(node.host, node.port, signer.getAddress(), ts, sig)
            // A new client is built on every fetch. Its trust depends on whether the host has a
            // pin.
            val client = NodeTlsPinning.pinnedClient(node.host)
            client.newCall(Request.Builder().url(url).method("GET", null).build()).execute().use { resp ->
                if (!resp.isSuccessful) {
                    Log.i(TAG, "ii fetch ${node.host} → HTTP ${resp.code}; skipping")
                    // Any non-2xx response yields null instead of trying to parse an error body.
                    return@use null
                }
                val text = resp.body?.string() ?: return@use null
                TurnCredsParser.parse(Json.Default.parseToJsonElement(text).jsonObject)
            }
        } catch (e: Throwable) {
            Log.w(TAG, "ii fetch ${node.host} failed: ${e.message}")
            null
        }
    }
}
