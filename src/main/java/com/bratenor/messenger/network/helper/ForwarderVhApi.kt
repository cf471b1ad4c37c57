package com.bratenor.messenger.network.helper

import com.bratenor.messenger.network.helper.VhReply.BadPass
import com.bratenor.messenger.network.helper.VhReply.None
import com.bratenor.messenger.network.helper.VhReply.Ok
import com.bratenor.messenger.network.helper.VhReply.Spent
import com.bratenor.messenger.network.helper.VhReply.Timeout
import com.bratenor.messenger.network.helper.VhReply.Unavailable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.PortUnreachableException
import java.net.Proxy
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLHandshakeException

/**
 * Direct-to-forwarder client — one POST per call. [request] maps connect-phase failures to [Unavailable];
 * [fail] posts the session id to `/vh/fail` and closes the response.
 */
class ForwarderVhApi(http: OkHttpClient) : VhApi {
    /** Own copy of the shared client: no proxy, 60 s timeouts. */
    private val client: OkHttpClient = http.newBuilder()
        .proxy(Proxy.NO_PROXY)
        .connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build()

    /**
     * execute blocks, so the call runs on the IO dispatcher.
     */
    override suspend fun request(forwarder: String, r: VhRequest): VhReply = withContext(Dispatchers.IO) {
        val req = Request.Builder()
            .url(url(forwarder, "/vh/req"))
            .post(body(r).toRequestBody(JSON))
            .build()
        try {
            // use closes the response even if parse throws.
            client.newCall(req).execute().use { resp -> parse(resp.code, resp.body?.string()) }
        } catch (e: IOException) {
            // Connect-phase failures mean the forwarder never saw the request, so they become a
            // pre-broker Unavailable with code 0 (no HTTP status). Any other IOException, such as
            // a read timeout after sending, is rethrown because the request may already have been
            // acted on.
            if (notSent(e)) Unavailable(code = 0, notSent = true) else throw e
        }
    }

    override suspend fun fail(forwarder: String, sessionId: String) {
        withContext(Dispatchers.IO) {
            val body = buildJsonObject { put("sessionId", sessionId) }.toString().toRequestBody(JSON)
            val req = Request.Builder().url(url(forwarder, "/vh/fail")).post(body).build()
            // The response body is closed unread and the status is ignored. Transport errors still
            // propagate to the caller.
            client.newCall(req).execute().close()
        }
    }

    companion object {
        /** Response {@code status}s that are node-level (pre-broker). */
        private val NODE_PRE_BROKER = setOf("busy", "disabled", "rate_limited", "bad_request")
        private val JSON = "application/json".toMediaType()

        /** Joins the forwarder base URL (trailing slashes dropped) and a path. */
        internal fun url(forwarder: String, path: String): String = forwarder.trimEnd('/') + path

        /** JSON body for {@code /vh/req}. */
        fun body(r: VhRequest): String = buildJsonObject {
            put("keyId", r.keyId)
            put("msg", r.msg)
            put("sig", r.sig)
            put("offer", r.offer)
            put("nat", r.nat)
            r.label?.let { put("label", it) } // optional; omitted when absent
            // An empty exclude list is omitted rather than sent as [].
            if (r.exclude.isNotEmpty()) put("exclude", JsonArray(r.exclude.map { JsonPrimitive(it) }))
        }.toString()

        /**
         * True for connect-phase failures, where the request cannot have reached the forwarder; a timeout
         * counts only when its message mentions "connect".
         */
        fun notSent(e: IOException): Boolean = e is ConnectException ||
            e is UnknownHostException ||
            e is NoRouteToHostException ||
            e is PortUnreachableException ||
            e is SSLHandshakeException ||
            (e is SocketTimeoutException && e.message?.contains("connect", ignoreCase = true) == true)

        /**
         * Parse a `/vh/req` reply. 400+"bad_pass"→[BadPass]. Non-200 → [Unavailable], pre-broker when the
         * status is a node-level one, or when there is no status but an "error" together with a non-string
         * `reached` of false. 200 → the terminal status; "ok"→[Ok] only when sessionId and label are 32 lowercase
         * hex and answerSdp is non-empty, else [Unavailable]; anything else → [Unavailable].
         */
        fun parse(code: Int, body: String?): VhReply {
            // A body that is not valid JSON or not an object becomes null, so every field reads as
            // absent and the reply ends up Unavailable.
            val o = body?.let {
                try {
                    Json.parseToJsonElement(it).jsonObject
                } catch (e: Exception) {
                    null
                }
            }
            val status = o.parseStr("status")
            // Checked before the non-200 branch so a 400 with "bad_pass" is not reported as
            // Unavailable.
            if (code == 400 && status == "bad_pass") return BadPass
            if (code != 200) {
                val hasErr = o.parseStr("error") != null
                // Only a non-string primitive counts, so a JSON false gives "false" but the string
                // "false" gives null.
                val reached = (o?.get("reached") as? JsonPrimitive)?.takeIf { !it.isString }?.content
                val preBroker = status == null && hasErr && reached == "false"
                return Unavailable(code, preBroker || status in NODE_PRE_BROKER)
            }
            return when (status) {
                "ok" -> {
                    val sid = o.parseStr("sessionId")
                    val answer = o.parseStr("answerSdp")
                    val label = o.parseStr("label")
                    // All four checks must pass; an empty answerSdp or an uppercase or shorter id
                    // falls through to Unavailable.
                    if (sid != null && sid.matches(HEX32) && !answer.isNullOrEmpty() && label != null && label.matches(HEX32)) {
                        Ok(sid, answer, label)
                    } else {
                        Unavailable(code, false)
                    }
                }
                "timeout" -> Timeout
                "spent" -> Spent
                "none" -> None
                else -> Unavailable(code, false)
            }
        }

        private val HEX32 = Regex("^[0-9a-f]{32}$")

        /**
         * Numbers, booleans and null do not count as strings, so they read as absent.
         */
        private fun JsonObject?.parseStr(k: String) = (this?.get(k) as? JsonPrimitive)?.takeIf { it.isString }?.content
    }
}
