package com.bratenor.messenger.network

import android.util.Log
import diagnostics.ErrorReporter
import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Reads the active node list from the on-chain node registry contract.
 *
 * Issues `eth_call` against public Base RPC endpoints with a hand-encoded
 * calldata blob and decodes the dynamic-tuple ABI response by hand.
 */
class NodeRegistryClient(
    private val rpcUrls: List<String> =
        "https://mainnet.base.org,https://base.llamarpc.com,https://base.publicnode.com,https://base.gateway.tenderly.co,https://base-rpc.publicnode.com,https://1rpc.io/base,https://base.drpc.org,https://base.blockpi.network/v1/rpc/public,https://base.api.onfinality.io/public,https://base.meowrpc.com".split(",").map { it.trim() },
    private val contract: String = "0x20554b71CE26a8A817daFbDC8504ff5c6A8dd08a"
) {

    private val json = Json { ignoreUnknownKeys = true }

    data class Node(
        val operator: String,
        val pubkeyHex: String,
        val endpoint: String,
        val transports: Int,
        val stake: BigInteger,
        val updatedAt: Long
    )

    /**
     * Fetch up to [limit] active nodes starting at offset 0.
     */
    suspend fun getActiveNodes(limit: Int = 100): List<Node>? {
        /**
         * The offset is always zero, so only the first [limit] nodes are ever requested.
         */
        val offset = u256Hex(BigInteger.ZERO)
        val lim = u256Hex(BigInteger.valueOf(limit.toLong()))
        /**
         * Calldata is the 4-byte selector followed by two 32-byte words, offset then limit, with
         * no 0x between them. For example, limit 100 becomes 0x64, padded to 64 hex chars ending
         * in "64".
         */
        val data = "0x7a2fab1e" + offset + lim
        val raw = ethCall(data) ?: return null
        return decodeRaw(raw)
    }

    // ─── ABI decoder ───────────────────────────────────────────────────────────

    /**
     * Decode a raw `eth_call` hex response into a list of [Node]s.
     * Returns null on any decode failure, which is reported.
     */
    fun decodeRaw(rawHex: String): List<Node>? {
        return try {
            decodeGetActiveNodes(hexToBytes(rawHex))
        } catch (e: Exception) {
            Log.w(TAG, "Decode failed: ${e.message}")
            // Only the input length is reported, not the payload.
            ErrorReporter.report("contract.decode.nodes", e, mapOf("dataLen" to rawHex.length.toString()))
            null
        }
    }

    /**
     * Decode the ABI-encoded return data of the active-nodes call.
     *
     * Layout:
     *   0x00: offset to Address[] ptr
     *   0x20: offset to Node[] ptr
     *   [Address] array: len + N × 32 bytes (addresses right-aligned in last 20 bytes)
     *   [Node[]] array: len + N × 32 bytes (relative offsets to Node tuples)
     *
     * Each Node tuple:
     *   0x00: pubkey   offset (to bytes ptr)
     *   0x20: endpoint offset (to string ptr)
     *   0x40: transports
     *   0x60: stake
     *   0xa0: updatedAt
     *   then: pubkey bytes ptr at Node+pubkeyOffset,
     *         endpoint string ptr at Node+endpointOffset
     */
    private fun decodeGetActiveNodes(bytes: ByteArray): List<Node> {
        // Head offsets count from byte 0 of the return data. toInt() keeps only the low 32 bits of
        // the word.
        val addressesOffset = u256(bytes, 0).toInt()
        val nodesOffset = u256(bytes, 32).toInt()

        // Addresses array
        val addrLen = u256(bytes, addressesOffset).toInt()
        val addrBase = addressesOffset + 32
        val addresses = (0 until addrLen).map { i ->
            addressAt(bytes, addrBase + i * 32)
        }

        // Node tuples array
        val nodeLen = u256(bytes, nodesOffset).toInt()
        val nodeBase = nodesOffset + 32
        val nodes = (0 until nodeLen).map { i ->
            val nodeOffsetPtr = nodeBase + i * 32
            val nodeOffset = u256(bytes, nodeOffsetPtr).toInt()
            // Offsets inside an array of dynamic tuples count from the first word after the array
            // length, not from the start of the data, so they are added to nodeBase.
            decodeNode(bytes, nodeBase + nodeOffset)
        }

        // An empty list is returned here, not null, so this case is never reported.
        if (addresses.size != nodes.size) {
            // Defensive: ABI shouldn't produce mismatched arrays.
            return emptyList()
        }

        // Operators are matched to nodes by index, filling the empty operator left by decodeNode.
        return addresses.zip(nodes).map { (op, node) -> node.copy(operator = op) }
    }

    private fun decodeNode(bytes: ByteArray, base: Int): Node {
        val pubkeyOffset = u256(bytes, base).toInt()
        val endpointOffset = u256(bytes, base + 32).toInt()
        val transports = u256(bytes, base + 64).toInt()
        val stake = u256(bytes, base + 96)
        // updatedAt sits at base + 160. The word at base + 128 is not read.
        val updatedAt = u256(bytes, base + 160).toLong()

        // pubkey bytes
        val pkLen = u256(bytes, base + pubkeyOffset).toInt()
        // The pubkey and endpoint offsets count from the start of this tuple.
        val pkStart = base + pubkeyOffset + 32
        val pubkey = bytes.copyOfRange(pkStart, pkStart + pkLen)

        // endpoint string
        val epLen = u256(bytes, base + endpointOffset).toInt()
        val epStart = base + endpointOffset + 32
        val endpoint = String(bytes, epStart, epLen, Charsets.UTF_8)

        return Node(
            operator = "",
            pubkeyHex = "0x" + pubkey.joinToString("") { "%02x".format(it) },
            endpoint = endpoint,
            transports = transports,
            stake = stake,
            updatedAt = updatedAt
        )
    }

    private fun addressAt(bytes: ByteArray, offset: Int): String {
        // The address is the last 20 bytes of the word, rendered as lowercase hex without a
        // checksum.
        val addrBytes = bytes.copyOfRange(offset + 12, offset + 32)
        return "0x" + addrBytes.joinToString("") { "%02x".format(it) }
    }

    // ─── RPC helpers ──────────────────────────────────────────────────────────

    private fun http() = RpcHttp.builder(8L, 5L).build()

    private suspend fun ethCall(data: String): String? {
        val body = buildJsonObject {
            put("jsonrpc", "2.0")
            put("id", 1)
            put("method", "eth_call")
            put("params", buildJsonArray {
                add(buildJsonObject {
                    put("to", contract)
                    put("data", data)
                })
                add(JsonPrimitive("latest"))
            })
        }.toString()

        val request = body.toRequestBody("application/json".toMediaType())
        return RpcPool.execute(rpcUrls) { rpc ->
            withContext(Dispatchers.IO) {
                val call = http().newCall(Request.Builder().url(rpc).post(request).build())
                call.execute().use { resp ->
                    if (!resp.isSuccessful) {
                        Log.w(TAG, "$rpc HTTP ${resp.code}"); return@use null
                    }
                    val raw = resp.body?.string() ?: return@use null
                    val obj = json.decodeFromString(JsonObject.serializer(), raw)
                    // A JSON-RPC error can arrive with HTTP 200, so it is checked separately.
                    obj["error"]?.let { Log.w(TAG, "$rpc error: $it"); return@use null }
                    val result = obj["result"]?.jsonPrimitive?.content
                    // Dropping the "0x" and counting two hex chars per byte, a 66-char result logs
                    // 32 bytes.
                    result?.let { Log.i(TAG, "RPC $rpc OK (${(it.length - 2) / 2} bytes)") }
                    result
                }
            }
        }
    }

    // ─── Hex / big-number helpers ─────────────────────────────────────────────

    private fun hexToBytes(hex: String): ByteArray {
        val clean = if (hex.startsWith("0x")) hex.substring(2) else hex
        // On odd-length input the last nibble is dropped.
        val out = ByteArray(clean.length / 2)
        for (i in out.indices) {
            out[i] = ((Character.digit(clean[i * 2], 16) shl 4) +
                Character.digit(clean[i * 2 + 1], 16)).toByte()
        }
        return out
    }

    private fun u256(bytes: ByteArray, offset: Int): BigInteger {
        // Signum 1 makes the 32-byte word unsigned. A word that runs past the end of the data
        // makes copyOfRange throw, which decodeRaw turns into null.
        return BigInteger(1, bytes.copyOfRange(offset, offset + 32))
    }

    private fun u256Hex(v: BigInteger): String {
        val s = v.toString(16)
        // This pads to one 32-byte word. v must be non-negative and fit in 256 bits.
        return s.padStart(64, '0')
    }

    companion object {
        private const val TAG = "NodeRegistry"
    }
}
