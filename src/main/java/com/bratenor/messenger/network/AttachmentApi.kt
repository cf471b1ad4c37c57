/*
 * Moves attachment blobs to and from the server over HTTP, sending a bearer token from Identity on
 * every request and running all network work on Dispatchers.IO. upload sends small blobs in one
 * POST. Larger blobs go through a three-step session: an init POST returns an upload id and a
 * starting offset, PATCH requests send chunks from that offset under runWithRetry, and a finalize
 * POST returns the UploadResponse. Each chunk's retry uses HEAD requests to line up the local
 * offset with the server's. Progress stays at or below 0.99 until the final response has been
 * received.
 */
package com.bratenor.messenger.network

import android.content.Context
import app.wallet.Identity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.BufferedSink
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * HTTP transport for file attachments.
 *
 * - download(): always single-shot.
 *
 * - upload(): adaptive. Single-shot POST for blobs < 1 MB. Resumable
 *   for blobs >= 1 MB: init → PATCH chunks → finalize.
 *
 * Each PATCH carries up to 256 KB. On a retried chunk we HEAD the
 * server to get the authoritative offset first. After 3 failed
 * attempts on the same chunk we give up and throw.
 */
object AttachmentApi {

    /**
     * Extra fields in server JSON are ignored rather than failing decode.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Shared base client; the long read and write timeouts leave room for multi-megabyte bodies on
     * slow links.
     */
    private val baseHttp = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(5, TimeUnit.MINUTES)
        .writeTimeout(5, TimeUnit.MINUTES)
        .build()

    /** Uses volunteer routing when the volunteer transport is selected. */
    private fun http(): OkHttpClient =
        if (com.bratenor.messenger.network.TransportSelector.isVolunteer())
            /**
             * A fresh client is built on every call while the volunteer transport is selected, so
             * switching transports takes effect on the next request.
             */
            baseHttp.newBuilder().also { ApiClient.applyVolunteerRouting(it) }.build()
        else baseHttp

    /**
     * Decoded from both the single-shot POST and the finalize response.
     */
    @Serializable
    data class UploadResponse(
        val id: String,
        val sizeBytes: Long,
        val sha256: String,
        val expiresAt: Long,
    )

    /**
     * A nonzero offset from init makes chunking start partway into the blob.
     */
    @Serializable private data class InitResponse(val uploadId: String, val offset: Long)
    @Serializable private data class PatchResponse(val offset: Long)
    @Serializable private data class InitRequest(val totalSize: Long)

    /** Request body that reports write progress to the caller. */
    class ProgressRequestBody(
        private val bytes: ByteArray,
        private val contentType: MediaType,
        private val onProgress: (Float) -> Unit,
    ) : RequestBody() {
        override fun contentType() = contentType
        override fun contentLength(): Long = bytes.size.toLong()
        /**
         * Example: a 20 KB blob is written as 8, 8 and 4 KB, reporting 0.4, 0.8 and then 0.99
         * instead of 1.0. An empty blob writes nothing and reports no progress, so the division by
         * zero is never reached.
         */
        override fun writeTo(sink: BufferedSink) {
            // Write in 8 KB chunks so we get per-write progress ticks.
            val total = bytes.size
            var written = 0
            while (written < total) {
                val n = minOf(8 * 1024, total - written)
                sink.write(bytes, written, n)
                written += n
                onProgress((written.toFloat() / total).coerceAtMost(0.99f))
            }
        }
    }

    /**
     * A blob of exactly 1,048,576 bytes already takes the resumable path.
     */
    private const val RESUMABLE_THRESHOLD = 1024L * 1024
    private const val CHUNK_SIZE = 256 * 1024

    // ── Download ─────────────────────────────────────────────

    /**
     * Download a previously uploaded blob by id.
     */
    suspend fun download(context: Context, id: String): ByteArray =
        withContext(Dispatchers.IO) {
            // Without a token this throws before any request is made.
            val token = Identity.getAuthToken(context)
                ?: throw IllegalStateException("not authenticated")
            val req = Request.Builder()
                .url("${ApiClient.baseUrl}api/attachments/$id")
                .header("Authorization", "Bearer $token")
                .get()
                .build()
            // A non-2xx status throws IOException, a missing body throws IllegalStateException,
            // and use closes the response either way.
            http().newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) throw IOException("download HTTP ${resp.code}")
                resp.body?.bytes() ?: error("empty body")
            }
        }

    // ── Upload ───────────────────────────────────────────────

    /**
     * Upload a blob. `onProgress` receives a fraction in
     * [0, 1]. Returns the upload record on success.
     */
    suspend fun upload(
        context: Context,
        blob: ByteArray,
        onProgress: (Float) -> Unit = {},
    ): UploadResponse {
        return if (blob.size < RESUMABLE_THRESHOLD) {
            singleShot(context, blob, onProgress)
        } else {
            resumable(context, blob, onProgress)
        }
    }

    private suspend fun singleShot(
        context: Context,
        blob: ByteArray,
        onProgress: (Float) -> Unit,
    ): UploadResponse = withContext(Dispatchers.IO) {
        val token = Identity.getAuthToken(context)
            ?: throw IllegalStateException("not authenticated")
        // The body's progress stops at 0.99, and the 1f at the end is sent only after a successful
        // status.
        val body = ProgressRequestBody(blob, "application/octet-stream".toMediaType(), onProgress)
        val req = Request.Builder()
            .url("${ApiClient.baseUrl}api/attachments")
            .header("Authorization", "Bearer $token")
            .post(body)
            .build()
        http().newCall(req).execute().use { resp ->
            val text = resp.body?.string() ?: ""
            // The body is read before the status check so an error message can include its first
            // 200 characters.
            if (!resp.isSuccessful) throw IOException("upload HTTP ${resp.code}: ${text.take(200)}")
            onProgress(1f)
            json.decodeFromString<UploadResponse>(text)
        }
    }

    private suspend fun resumable(
        context: Context,
        blob: ByteArray,
        onProgress: (Float) -> Unit,
    ): UploadResponse = withContext(Dispatchers.IO) {
        val token = Identity.getAuthToken(context)
            ?: throw IllegalStateException("not authenticated")
        val totalSize = blob.size.toLong()

        // 1. Init.
        val initReq = Request.Builder()
            .url("${ApiClient.baseUrl}api/attachments/init")
            .header("Authorization", "Bearer $token")
            .post(json.encodeToString(InitRequest(totalSize))
                .toRequestBody("application/json".toMediaType()))
            .build()
        // The upload id from this response addresses every later HEAD, PATCH and finalize request.
        val initResp = http().newCall(initReq).execute().use { resp ->
            val text = resp.body?.string() ?: ""
            if (!resp.isSuccessful) throw IOException("init HTTP ${resp.code}: ${text.take(200)}")
            json.decodeFromString<InitResponse>(text)
        }
        val uploadId = initResp.uploadId

        // 2. Stream chunks.
        var offset = initResp.offset
        // Example: 1,048,576 bytes starting at offset 0 takes four passes with ends 262,144,
        // 524,288, 786,432 and 1,048,576, as long as each PATCH reports back its end.
        while (offset < totalSize) {
            val end = minOf(totalSize, offset + CHUNK_SIZE)
            // The toInt conversions cannot overflow because offset and end never exceed blob.size.
            // All retries of this pass resend the same range.
            val chunk = blob.copyOfRange(offset.toInt(), end.toInt())
            // next is the server's new offset, or -1 when the server's offset differs from the
            // local one.
            val next = runWithRetry(attempts = 3) { attempt ->
                // On retry, re-query server offset; we may have lost
                // our place.
                if (attempt > 0) {
                    val headReq = Request.Builder()
                        .url("${ApiClient.baseUrl}api/attachments/upload/$uploadId")
                        .header("Authorization", "Bearer $token")
                        .head()
                        .build()
                    // A missing or non-numeric X-Upload-Offset falls back to the local offset,
                    // which leads to resending the chunk.
                    val resumed = http().newCall(headReq).execute().use { r ->
                        r.header("X-Upload-Offset")?.toLongOrNull() ?: offset
                    }
                    // The server already holds this whole chunk, so the PATCH is skipped.
                    if (resumed >= end) return@runWithRetry end   // already done
                    // This sentinel leaves the retry block and is handled by the HEAD below.
                    if (resumed != offset) return@runWithRetry -1L // gap → abort
                }
                val patch = Request.Builder()
                    .url("${ApiClient.baseUrl}api/attachments/upload/$uploadId")
                    .header("Authorization", "Bearer $token")
                    .patch(chunk.toRequestBody("application/octet-stream".toMediaType()))
                    .build()
                // The next offset comes from the server's reply, not from end, so a partially
                // stored chunk is picked up again on the next pass.
                http().newCall(patch).execute().use { resp ->
                    val text = resp.body?.string() ?: ""
                    if (!resp.isSuccessful) throw IOException("patch HTTP ${resp.code}: ${text.take(200)}")
                    json.decodeFromString<PatchResponse>(text).offset
                }
            }
            // After a mismatch the offset is reset to the server's value, and the next pass cuts a
            // new chunk from there. If the header is missing, the offset stays the same and the
            // same chunk is tried again.
            offset = if (next < 0) {
                // Offset mismatch. Re-HEAD once and let the outer
                // while-loop decide.
                val headReq = Request.Builder()
                    .url("${ApiClient.baseUrl}api/attachments/upload/$uploadId")
                    .header("Authorization", "Bearer $token")
                    .head()
                    .build()
                http().newCall(headReq).execute().use { r ->
                    r.header("X-Upload-Offset")?.toLongOrNull() ?: offset
                }
            } else next
            // Clamp progress at 0.99 — finalize adds the last bit.
            onProgress((offset.toFloat() / totalSize).coerceAtMost(0.99f))
        }

        // 3. Finalize.
        val finalize = Request.Builder()
            .url("${ApiClient.baseUrl}api/attachments/upload/$uploadId/finalize")
            .header("Authorization", "Bearer $token")
            .post(ByteArray(0).toRequestBody("application/octet-stream".toMediaType()))
            .build()
        // The session is completed only after the loop has seen the offset reach totalSize.
        http().newCall(finalize).execute().use { resp ->
            val text = resp.body?.string() ?: ""
            if (!resp.isSuccessful) throw IOException("finalize HTTP ${resp.code}: ${text.take(200)}")
            // This is the only point where resumable progress reaches 1.
            onProgress(1f)
            json.decodeFromString<UploadResponse>(text)
        }
    }

    /** Simple jittered exp-backoff retry. */
    private suspend fun <T> runWithRetry(attempts: Int, block: suspend (Int) -> T): T {
        // Holds the last failure so it can be rethrown once every attempt has failed.
        var last: Throwable? = null
        for (i in 0 until attempts) {
            try { return block(i) } catch (e: Throwable) {
                last = e
                // Delay is 1000 ms shifted left by the attempt index plus up to 500 ms of jitter.
                // For three attempts that is about 1 s, 2 s and 4 s, and the wait also happens
                // after the final failure.
                val backoff = (1000L shl i) + (0..500).random()
                kotlinx.coroutines.delay(backoff)
            }
        }
        // last is null only when attempts is zero, which is the only case that reaches the
        // fallback IOException.
        throw last ?: IOException("retry exhausted")
    }
}
