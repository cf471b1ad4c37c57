package com.bratenor.messenger.network

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Counts the distinct attesters of EAS attestations made to an address under one schema,
 * using plain `eth_getLogs` reads against Base RPC endpoints.
 *
 * On RPC/parse failure `trustCount` returns `null`, never a fake `0`.
 */
class EasClient(
// Default public Base RPC endpoints, primary first.
    private val rpcUrls: List<String> = "https://mainnet.base.org,https://base.llamarpc.com,https://base.publicnode.com,https://base.gateway.tenderly.co,https://base-rpc.publicnode.com,https://1rpc.io/base,https://base.drpc.org,https://base.blockpi.network/v1/rpc/public,https://base.api.onfinality.io/public,https://base.meowrpc.com".split(',')
        .map { it.trim() }
            , private val easAddr: String = "0x4200000000000000000000000000000000000021"
            , private val schemaUid: String = "0x2f4870982377053715ea597b9183cc3862faf6e0348b09842993100a9be57afe"
) {

    private val json = Json { ignoreUnknownKeys = true }

    // A new client is built on every call, so each attempt gets its own.
    private fun http(): OkHttpClient = RpcHttp.builder(10L, 5L).build()

    /**
     * topic0 of the EAS `Attested` event. Logs are filtered as
     * `[topic0, paddedRecipient, any attester, schema]`; topics[2] carries the attester.
     */
    private val ATTESTED_TOPIC =
        "0x8bf46bf4cfd674fa735a3d63ec1c9ad4153f033c290341f3a588b75685141b35"

    // A 40-hex-digit address gets 24 leading zeros to reach the 64-digit topic; padStart never
    // shortens longer input.
    suspend fun trustCount(ethAddress: String): Int? {
        // Address as a 32-byte topic: strip the prefix, lowercase, left-pad with zeros.
        val recipientTopic = "0x" + ethAddress.removePrefix("0x").lowercase().padStart(64, '0')
        // Only attestations to this recipient under this schema; topics[2] (the attester)
        // is left open.
        val body = buildJsonObject {
            put("jsonrpc", "2.0"); put("id", 1); put("method", "eth_getLogs")
            put("params", buildJsonArray {
                add(buildJsonObject {
                    put("address", easAddr); put("fromBlock", "earliest"); put("toBlock", "latest")
                    put("topics", buildJsonArray {
                        // JsonNull in this slot matches any attester.
                        add(ATTESTED_TOPIC); add(recipientTopic); add(JsonNull)
                        // The schema UID is lowercased and given an 0x prefix, whatever form the
                        // constructor received.
                        add(schemaUid.lowercase().let { if (it.startsWith("0x")) it else "0x$it" })
                    })
                })
            })
        }.toString().toRequestBody("application/json".toMediaType())
        // The body is built once and reused for every URL attempt.
        return RpcPool.execute(rpcUrls) { url ->
            withContext(Dispatchers.IO) {
                // use closes the response on every return path, including the early nulls.
                http().newCall(Request.Builder().url(url).post(body).build()).execute().use { resp ->
                    if (!resp.isSuccessful) return@withContext null
                    // Malformed JSON throws here instead of returning null.
                    val response = resp.body?.string()?.let {
                        json.decodeFromString(JsonObject.serializer(), it)
                    } ?: return@withContext null
                    // A JSON-RPC error object means the node failed, so it yields null rather than
                    // a count of zero.
                    if (response["error"] != null) return@withContext null
                    // A reply without a result array also yields null; only an empty array counts
                    // as zero.
                    val logs = response["result"]?.jsonArray ?: run {
                        return@withContext null
                    }
                    // topics[2] of each log is the attester; count the distinct ones.
                    val ret = logs.mapNotNull { it.jsonObject["topics"]?.jsonArray?.getOrNull(2)?.jsonPrimitive?.content }
                            .toSet().size
                    Log.i(TAG, "trustCount($ethAddress) = $ret")
                    ret
                }
            }
        }
    }

    companion object {
        private const val TAG = "EasClient"
    }
}
