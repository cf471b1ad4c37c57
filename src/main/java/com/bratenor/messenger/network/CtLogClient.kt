package com.bratenor.messenger.network

import android.util.Log
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

/**
 * Reads the server's per-address certificate-transparency log and checks
 * whether its latest key-bearing entry matches an expected pubkey.
 */
object CtLogClient {

    /**
     * Property names are the JSON keys; renaming one breaks decoding.
     */
    @Serializable
    data class CtEntry(
        val seq: Int,
        val prev_hash: String,
        val eth_address: String,
        val p256_pubkey: String,
        val event: String,
        val timestamp: Long,
        val chain_hash: String,
    )

    /** MATCH/MISMATCH compare the log's latest key with the expected one;
     * UNKNOWN means there was nothing usable to compare. */
    enum class KeyVerdict { MATCH, MISMATCH, UNKNOWN }

    private val http = OkHttpClient.Builder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.SECONDS)
        .build()

    /**
     * Extra server fields must not fail decoding, which would surface as null.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** The server's CT log for [ethAddress]. Fails soft (null) on any
     * unsuccessful response, missing body or exception. */
    fun entriesFor(serverUrl: String, ethAddress: String, token: String): List<CtEntry>? {
        val httpBase = serverUrl.replace("/ws", "").replace("wss://", "https://").replace("ws://", "http://")
        val url = "$httpBase/api/ct/address/${ethAddress.removePrefix("0x")}"
        return try {
            val request = Request.Builder().url(url).header("Authorization", "Bearer $token").build()
            http.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return null
                val body = response.body?.string() ?: return null
                json.decodeFromString(ListSerializer(CtEntry.serializer()), body)
            }
        } catch (e: Exception) {
            // Parse errors also land here, so malformed JSON ends as UNKNOWN.
            Log.d(TAG, "CT log fetch failed (fail-open): ${e.message}")
            null
        }
    }

    /** Events that never carry a key. */
    private val NO_KEY_EVENTS = setOf("faucet", "home_out", "delete")

    /** Events after which the chain gives no usable verdict. */
    private val STALE_AFTER = setOf("home_out", "delete")

    /** Verdict over an already-fetched log. UNKNOWN on a null/empty log, a
     * blank [expectedPubkey], a stale chain or no key-bearing entry;
     * otherwise the most recent key-bearing entry decides MATCH/MISMATCH. */
    fun judgeEntries(entries: List<CtEntry>?, expectedPubkey: String): KeyVerdict {
        if (entries.isNullOrEmpty()) return KeyVerdict.UNKNOWN
        if (expectedPubkey.isBlank()) return KeyVerdict.UNKNOWN
        // Recency is by seq, not list order; sortedBy is stable, so among duplicate seqs the one
        // later in the list counts as newest.
        val sorted = entries.sortedBy { it.seq }
        // A delete or home_out as the newest entry yields UNKNOWN even when earlier entries carry
        // a key.
        if (sorted.last().event in STALE_AFTER) return KeyVerdict.UNKNOWN
        // A key-bearing event with a blank pubkey is skipped, so an earlier entry decides.
        val latestKeyEvent = sorted.lastOrNull { entry ->
            entry.event !in NO_KEY_EVENTS && !entry.p256_pubkey.isBlank()
        } ?: return KeyVerdict.UNKNOWN
        // Exact string comparison, so any difference in case or encoding gives MISMATCH.
        return if (latestKeyEvent.p256_pubkey == expectedPubkey) KeyVerdict.MATCH else KeyVerdict.MISMATCH
    }

    /** [judgeEntries] over a live fetch of the server's log; a failed fetch
     * yields UNKNOWN. */
    fun verifyLatestKey(serverUrl: String, ethAddress: String, token: String,
                        expectedPubkey: String): KeyVerdict =
        judgeEntries(entriesFor(serverUrl, ethAddress, token), expectedPubkey)

    private const val TAG = "CtLog"
}
