package com.bratenor.messenger.network

import android.util.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import app.wallet.Identity

/**
 * Tier 3 node source — CSV read from a Google Sheets export.
 *
 * CSV format (one node per line, lines starting with `#` are skipped):
 *   operator,endpoint,transports,timestamp,signature
 *
 * Signature input string (UTF-8):
 *   "{operator_lowercase}:{endpoint}:{transports}:{timestamp}"
 *
 * Stale rows (>180 days) and rows dated more than 1h ahead are dropped.
 */
class GoogleSheetsNodeSource {

    /**
     * Returns the parsed + verified Google-Sheets snapshot, or null when the URL is unset,
     * the request fails, the response is not 2xx or the body is missing.
     *
     * @param verify  signature verification — defaults to [Identity.verifyDirectorySignatureRaw].
     */
    suspend fun fetch(
        verify: (message: ByteArray, signatureHex: String) -> Boolean =
            Identity::verifyDirectorySignatureRaw,
    ): List<Parsed>? = withContext(Dispatchers.IO) {
        val url = (ApiClient.localNode?.let { it + "api/nodes.csv" } ?: "https://docs.google.com/spreadsheets/d/YOUR_SPREADSHEET_ID/export?format=csv&gid=0").trim()
        if (url.isEmpty()) {
            Log.d(TAG, "GOOGLE_SHEETS_NODES_URL not configured — Tier 3 skipped")
            return@withContext null
        }
        // A new client is built on each fetch: connecting may take up to 10 s, and each read up to
        // 5 s.
        val http = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build()
        // Building and executing the request, and reading the body below, are guarded; failures while parsing propagate.
        val result = runCatching {
            val req = Request.Builder().url(url).build()
            http.newCall(req).execute()
        }
        val response = result.getOrElse { t ->
            Log.w(TAG, "fetch failed: ${t.message}")
            return@withContext null
        }
        // use closes the response on every return path below.
        response.use { resp ->
            if (!resp.isSuccessful) {
                Log.w(TAG, "non-2xx ${resp.code}")
                return@withContext null
            }
            val body = try {
                resp.body?.string()
            } catch (e: IOException) {
                Log.w(TAG, "body read failed: ${e.message}")
                return@withContext null
            } ?: run {
                Log.w(TAG, "empty body")
                return@withContext null
            }
            return@withContext parseAndVerify(body, verify)
        }
    }

    /**
     * Rows that fail any check are skipped one by one and the rest are kept. Empty input gives an
     * empty list.
     */
    fun parseAndVerify(
        csv: String,
        verify: (message: ByteArray, signatureHex: String) -> Boolean =
            Identity::verifyDirectorySignatureRaw,
    ): List<Parsed> {
        val out = mutableListOf<Parsed>()
        // Read once, so every row is checked against the same second.
        val now = System.currentTimeMillis() / 1000L
        csv.lineSequence().forEach { rawLine ->
            val line = rawLine.trim()
            if (line.isEmpty() || line.startsWith("#")) return@forEach
            // limit = 5 keeps any later commas inside the last field, so "a,b,c,d,e,f" gives "e,f"
            // as the signature field.
            val parts = line.split(',', limit = 5)
            if (parts.size != 5) {
                Log.d(TAG, "skip malformed: ${line.take(80)}")
                return@forEach
            }
            val (pubkey, operator, transportsStr, tsStr, sigHex) = parts
            val transports = transportsStr.trim().toIntOrNull() ?: return@forEach
            val ts = tsStr.trim().toLongOrNull() ?: return@forEach
            // Not trimmed, so a space beside this field drops the row. Operator is kept exactly as
            // written.
            if (!pubkey.matches(Regex("^0x[a-fA-F0-9]{40}$"))) return@forEach
            if (operator.isBlank()) return@forEach

            // Hard 180-day staleness cap.
            if (now - ts > MAX_AGE_DAYS * 86_400L) {
                Log.d(TAG, "skip stale row (${now - ts}s): ${pubkey.take(10)}…")
                return@forEach
            }
            // Reject obviously future-dated rows (>1h).
            if (ts - now > 3600L) {
                Log.d(TAG, "skip future-dated row (${ts - now}s ahead): ${pubkey.take(10)}…")
                return@forEach
            }

            // Numbers are re-rendered after parsing, so a row holding "007" must be signed over
            // "7".
            val msg = "${pubkey.lowercase()}:$operator:$transports:$ts".toByteArray(Charsets.UTF_8)
            if (!verify(msg, sigHex.trim())) {
                Log.w(TAG, "BAD SIGNATURE row dropped: ${pubkey.take(10)}…")
                return@forEach
            }
            out += Parsed(pubkey.lowercase(), operator, transports, ts)
        }
        Log.i(TAG, "verified ${out.size} sheet rows")
        return out
    }

    data class Parsed(
        val operator: String,
        val endpoint: String,
        val transports: Int,
        val timestamp: Long,
    )

    companion object {
        private const val TAG = "GSheetsNodeSrc"
        const val MAX_AGE_DAYS = 180
    }
}
