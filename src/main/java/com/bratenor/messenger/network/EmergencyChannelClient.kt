package com.bratenor.messenger.network

import android.content.Context
import java.math.BigInteger
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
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
import org.web3j.crypto.Hash
import org.web3j.crypto.RawTransaction
import org.web3j.utils.Numeric
import diagnostics.ErrorReporter
import app.chat2.HardwareWalletRepository

/**
 * EmergencyChannelClient — Base-mainnet write path + reader for the
 * `EmergencyChannel` contract.
 *
 * Deliberately minimal wrapper: builds, signs (via the wallet's
 * `HardwareWalletRepository` signer), and broadcasts `send()` txs
 * against Base mainnet. Reads inbound emergencies via `eth_getLogs`
 * filtered by topics[1] (recipient).
 */
class EmergencyChannelClient(
    private val ctx: Context,
    private val contract: String = "0xDB6922FAd648aF780DC8BF559FAE1386abbE4f06",  // Base mainnet
    private val rpcUrls: List<String> = listOf(
        "https://mainnet.base.org",
        "https://base.llamarpc.com",
        "https://base.publicnode.com",          // PublicNode
        "https://base.gateway.tenderly.co",     // Tenderly
        "https://base-rpc.publicnode.com",      // PublicNode secondary
        "https://1rpc.io/base",                 // 1RPC
        "https://base.drpc.org",                // dRPC
        "https://base.blockpi.network/v1/rpc/public", // BlockPI
        "https://base.api.onfinality.io/public", // OnFinality
        "https://base.meowrpc.com",             // MeowRPC
    ),
    private val chainId: Long = 8453              // Base mainnet
) {

    companion object {
        private const val TAG = "EmergencyChannel"
        private const val WIRE_VERSION = 1
    }

    // One tolerant Json for every kotlinx.serialization decode in this file,
    // so a field the wire doesn't model can't break decoding.
    private val json = Json { ignoreUnknownKeys = true }

    data class Incoming(
        val sender: String,            // 0x-prefixed address
        val wireVersion: Int,
        val ciphertext: ByteArray,
        val blockNumber: Long,
        val txHash: String
    )

    /**
     * Fetch `EmergencyMessage` events addressed to [myAddress], from
     * [fromBlock] to latest, newest first. Each entry is an
     * `Incoming` (sender + ciphertext + block + tx).
     */
    suspend fun fetch(myAddress: String, fromBlock: Long = 0): List<Incoming> = withContext(kotlinx.coroutines.Dispatchers.IO) {
        /**
         * With no contract address there is nothing to query, so the result is empty.
         */
        if (contract.isBlank()) return@withContext emptyList()
        // topics[1] is the recipient address as a 32-byte word
        val recipientWord = "0x" + myAddress.removePrefix("0x").lowercase().padStart(64, '0')
        val params = buildJsonArray {
            add(buildJsonObject {
                put("address", contract)
                // fromBlock goes as a hex quantity, so 255 becomes "0xff".
                put("fromBlock", "0x${fromBlock.toString(16)}")
                put("toBlock", "latest")
                put("topics", buildJsonArray {
                    add(eventTopic)  // EmergencyMessage event signature
                    add(recipientWord)
                })
            })
        }
        /**
         * Null means no provider returned a usable result; the caller sees an empty list, not an
         * error.
         */
        val result = rpcCallStructured("eth_getLogs", params) ?: return@withContext emptyList()
        // Decoded tolerantly: an unexpected log shape must not crash the caller.
        val arr = try { result.jsonArray } catch (e: Exception) {
            ErrorReporter.report("emergency.logs.parse", e, mapOf("fromBlock" to fromBlock.toString()))
            return@withContext emptyList()
        }
        /**
         * Logs that fail to parse are dropped and the rest are ordered newest block first.
         */
        arr.mapNotNull { el -> parseLog(el.jsonObject) }
            .sortedByDescending { it.blockNumber }
    }

    /**
     * Send an emergency-message write tx to the contract. Returns the tx
     * hash on success or a Result.failure carrying the underlying error.
     * The wallet's signer signs the raw tx.
     */
    suspend fun send(toAddress: String, ciphertext: ByteArray): Result<String> = runCatching {
        require(contract.isNotBlank()) { "EmergencyChannel not configured" }
        require(ciphertext.isNotEmpty()) { "ciphertext is empty" }
        // Caps the ciphertext at 1024 bytes, which bounds the calldata appended after the four
        // head words.
        require(ciphertext.size <= 1024) { "ciphertext > 1024 bytes" }

        // Build calldata for send(address recipient, uint8 wireVersion, bytes ciphertext)
        val sel = Hash.sha3("send(address,uint8,bytes)".toByteArray(Charsets.US_ASCII)).copyOfRange(0, 4)
            .joinToString("") { "%02x".format(it) }
        // The address is left-padded to one 32-byte ABI word, the same form used for the recipient
        // topic in fetch.
        val recipientPart = toAddress.removePrefix("0x").lowercase().padStart(64, '0')
        val versionPart = WIRE_VERSION.toString(16).padStart(64, '0')
        val bytesOffsetPart = 96.toString(16).padStart(64, '0')  // (3 head words × 32)
        val bytesLenPart = ciphertext.size.toBigInteger().toString(16).padStart(64, '0')
        // The outer % 32 keeps an exact multiple at zero padding: 100 bytes get 28 zero bytes, 64
        // bytes get none rather than 32.
        val pad = (32 - (ciphertext.size % 32)) % 32
        val bytesBodyPart = ciphertext.joinToString("") { "%02x".format(it) } + "00".repeat(pad)
        val calldata = "0x" + sel + recipientPart + versionPart + bytesOffsetPart + bytesLenPart + bytesBodyPart

        val signer = HardwareWalletRepository.resolveSigner(ctx)
        val fromAddress = signer.getAddress()

        // Fetch nonce
        val nonceParams = buildJsonArray { add(fromAddress); add("pending") }
        // A "0x" result parses as zero, and a null result throws so runCatching returns a failure.
        // The "pending" tag counts transactions not yet mined.
        val nonce = BigInteger(rpcCall("eth_getTransactionCount", nonceParams)?.removePrefix("0x")?.ifEmpty { "0" } ?: throw IllegalStateException("nonce fetch failed"), 16)

        // Fetch gas price
        val gasPrice = BigInteger(rpcCall("eth_gasPrice", buildJsonArray { })?.removePrefix("0x")?.ifEmpty { "0" } ?: throw IllegalStateException("gasPrice fetch failed"), 16)
        val gasLimit = BigInteger.valueOf(120_000)

        // Legacy gasPrice transaction carrying no value, with the fixed 120000 gas limit.
        val rawTx = RawTransaction.createTransaction(
            nonce, gasPrice, gasLimit, contract, BigInteger.ZERO, calldata
        )
        val signed = signer.signTransaction(rawTx, chainId) as ByteArray
        val signedHex = Numeric.toHexString(signed)

        // Broadcast
        val sendParams = buildJsonArray { add(signedHex) }
        val txHash = rpcCall("eth_sendRawTransaction", sendParams) ?: throw IllegalStateException("broadcast failed")
        android.util.Log.i(TAG, "emergency sent — tx=$txHash ${ciphertext.size}B → $toAddress")
        txHash
    }

    /**
     * Computed once; unlike the selector it keeps all 32 bytes, as topics[0] holds the full hash.
     */
    private val eventTopic: String by lazy {
        val sig = "EmergencyMessage(address,address,uint8,bytes)"
        "0x" + Hash.sha3(sig.toByteArray(Charsets.US_ASCII)).joinToString("") { "%02x".format(it) }
    }

    private fun String.hexToBytes(): ByteArray {
        val clean = removePrefix("0x")
        if (clean.isEmpty()) return ByteArray(0)
        val out = ByteArray(clean.length / 2)
        for (i in out.indices) {
            // The first hex char of each pair is the high nibble: "0aff" gives bytes 0x0a and
            // 0xff.
            val hi = Character.digit(clean[i * 2], 16) shl 4
            out[i] = (Character.digit(clean[i * 2 + 1], 16) + hi).toByte()
        }
        return out
    }

    private fun parseLog(entry: JsonObject): Incoming? { return try {
        val topics = entry["topics"]?.jsonArray ?: return null
        // Needs the event signature, recipient and sender topics; sender is read from index 2.
        if (topics.size < 3) return null
        // topics[2] = address (sender) left-padded to 32 bytes
        val senderHex = topics[2].jsonPrimitive.content
        // The last 40 hex chars are the 20-byte address, dropping the 12 zero bytes of left
        // padding in the 32-byte topic.
        val sender = "0x" + senderHex.removePrefix("0x").takeLast(40)
        // data = abi.encode(uint8 wireVersion, bytes ciphertext)
        val data = entry["data"]?.jsonPrimitive?.content ?: return null
        val dataBytes = data.removePrefix("0x").hexToBytes()
        // Version, offset and length words take 96 bytes even for an empty ciphertext, so shorter
        // data cannot be an EmergencyMessage payload.
        if (dataBytes.size < 96) return null
        val wireVersion = dataBytes[31].toInt() and 0xFF  // last byte of word 0
        // dynamic bytes: word 1 = offset, word 2 = length, content from byte 96
        val ctEnd = BigInteger(1, dataBytes.copyOfRange(64, 96)).toInt() + 96
        if (ctEnd > dataBytes.size) return null
        val ct = dataBytes.copyOfRange(96, ctEnd)
        Incoming(
            sender = sender,
            wireVersion = wireVersion,
            ciphertext = ct,
            blockNumber = entry["blockNumber"]?.jsonPrimitive?.content?.removePrefix("0x")?.toLong(16) ?: 0L,
            txHash = entry["transactionHash"]?.jsonPrimitive?.content ?: ""
        )
    } catch (e: Exception) {
        android.util.Log.w(TAG, "parseLog failed: ${e.message}")
        null
    } }

    private suspend fun rpcCall(method: String, params: JsonArray): String? =
        rpcCallStructured(method, params)?.let { try { it.jsonPrimitive.content } catch (e: Exception) { null } }

    /**
     * Run a JSON-RPC call through [RpcPool] across this client's [rpcUrls].
     * A provider `error` field (JSON-RPC 200-with-error) yields null, not a
     * result.
     */
    private suspend fun rpcCallStructured(method: String, params: JsonArray): JsonElement? {
        val body = buildJsonObject {
            put("jsonrpc", "2.0")
            put("id", 1)
            put("method", method)
            put("params", params)
        }.toString().toRequestBody("application/json".toMediaType())
        return RpcPool.execute(rpcUrls) { url ->
            withContext(kotlinx.coroutines.Dispatchers.IO) {
                val req = Request.Builder().url(url).post(body).build()
                http().newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) return@use null
                    val respBody = resp.body?.string() ?: return@use null
                    val obj = json.decodeFromString<kotlinx.serialization.json.JsonObject>(respBody)
                    val err = obj["error"]
                    // A JSON-RPC error object wins even when the status is 200.
                    if (err != null) {
                        android.util.Log.w(TAG, "$url error: ${err.jsonObject}")
                        return@use null
                    }
                    obj["result"]
                }
            }
        }
    }

    /** Plain client for the RPC calls, built fresh per call. */
    private fun http(): OkHttpClient = RpcHttp.builder(
        12,
        6
    ).build()
}
