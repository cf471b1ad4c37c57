package com.bratenor.messenger.network

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Request
import org.web3j.crypto.Hash

/**
 * Asks the on-chain revocation registry, via public Base JSON-RPC endpoints, whether a
 * revocation has been posted for a subject under a given key hash.
 *
 * The lookup uses keccak256(p256PubkeyDer), EVM's native hash.
 *
 * Outcome: isRevoked() is true ONLY on a confirmed revocation. When the chain is unreachable
 * or the result is too short, it yields null (unknown) — fail-open.
 */
class RevocationChecker(
    private val rpcUrls: List<String> =
        "https://mainnet.base.org,https://base.llamarpc.com,https://base.publicnode.com,https://base.gateway.tenderly.co,https://base-rpc.publicnode.com,https://1rpc.io/base,https://base.drpc.org,https://base.blockpi.network/v1/rpc/public,https://base.api.onfinality.io/public,https://base.meowrpc.com"
            .split(",").map { it.trim() },
    private val contract: String = "0xC4d885cc7EE884af0E4c7E40A8d3AEBEd8Ed7920",
) {
    private val json = Json { ignoreUnknownKeys = true }
    private val SELECTOR = "0x43b7af88" // Function selector of the registry lookup call.

    // A fresh client is built for every call.
    private fun http(): OkHttpClient = RpcHttp.builder(8L, 5L).build()

    companion object { private const val TAG = "RevocationChecker" }

    /** Returns true if a revocation has been posted for the key, false if not,
     *  null if unknown (fail-open). */
    suspend fun isRevoked(subject: String, pubkeyDer: ByteArray): Boolean? =
        isRevokedHash(subject, keyHash(pubkeyDer))

    /** Returns true if a revocation has been posted for the subject under ONE specific
     *  key hash, false if not, null if unknown (fail-open). */
    suspend fun isRevokedHash(subject: String, hash: String): Boolean? {
        val data = SELECTOR +
            subject.removePrefix("0x").lowercase().padStart(64, '0') +
            hash.removePrefix("0x").lowercase().padStart(64, '0')

        val result = ethCall(data)
        if (result == null) {
            Log.w(TAG, "isRevoked: chain unreachable for $subject — fail-open")
            return null
        }
        // ABI bool = last word of the result; revoked=1.
        val h = if (result.startsWith("0x")) result.substring(2) else result
        if (h.length < 64) return null
        return h.takeLast(1) == "1"
    }

    /** Sends an eth_call to the registry through the RPC pool; returns the raw hex result or null. */
    private suspend fun ethCall(data: String): String? {
        val body = JsonObject(mapOf(
            "jsonrpc" to JsonPrimitive("2.0"), "id" to JsonPrimitive(1), "method" to JsonPrimitive("eth_call"),
            "params" to JsonArray(listOf(
                JsonObject(mapOf(
                    "to" to JsonPrimitive(contract),
                    "data" to JsonPrimitive(data)
                )),
                JsonPrimitive("latest")
            ))
        )).toString().toRequestBody("application/json".toMediaType())

        return RpcPool.execute(rpcUrls) { rpc ->
            withContext(Dispatchers.IO) {
                val request = Request.Builder().url(rpc).post(body).build()
                http().newCall(request).execute().use { resp ->
                    if (!resp.isSuccessful) return@use null
                    val text = resp.body?.string() ?: return@use null
                    val obj = json.decodeFromString(JsonObject.serializer(), text)
                    val error = obj["error"]
                    if (error != null) {
                        Log.w(TAG, "$rpc error: $error")
                        null
                    } else {
                        obj["result"]?.jsonPrimitive?.content
                    }
                }
            }
        }
    }

    /** keccak256(p256PubkeyDer) as lowercase hex. */
    fun keyHash(p256PubkeyDer: ByteArray): String =
        Hash.sha3(p256PubkeyDer).joinToString("") { "%02x".format(it) }
}
