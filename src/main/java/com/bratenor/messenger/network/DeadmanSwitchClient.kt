/*
 * Builds ABI calldata for a contract's register, checkIn, cancel, switches and isReleased
 * functions, submits the writes as signed transactions and reads state through eth_call. Each
 * public method checks that its byte inputs are 32 bytes long, then joins a 4-byte selector from
 * sel with 32-byte hex words. Writes go through broadcast, which fetches the pending nonce and gas
 * price, signs with the resolved signer and sends the raw transaction. Every request passes
 * through rpcCall. Writes report failures as a failed Result, while reads return null or false.
 */
package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import app.chat2.HardwareWalletRepository
import diagnostics.ErrorReporter
import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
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

/**
 * Client for an on-chain dead-man's switch contract: registers switches,
 * sends check-ins and cancellations as signed transactions, and reads
 * switch state through eth_call.
 */
class DeadmanSwitchClient(
    private val ctx: Context,
    private val contract: String = "0x8c5f8ffEB32326d6b8F3FED31D907f3421D4d32a",
    private val rpcUrls: List<String> = "https://mainnet.base.org,https://base.llamarpc.com,https://base.publicnode.com,https://base.gateway.tenderly.co,https://base-rpc.publicnode.com,https://1rpc.io/base,https://base.drpc.org,https://base.blockpi.network/v1/rpc/public,https://base.api.onfinality.io/public,https://base.meowrpc.com".split(",").map { it.trim() },
    private val chainId: Long = 8453,
) {
    // ignoreUnknownKeys lets responses carry members other than result and error without making
    // decoding throw.
    private val json = Json { ignoreUnknownKeys = true }

    private suspend fun rpcCall(method: String, params: JsonArray): String? {
        // The body is built once, before RpcPool.execute, so every run of the lambda posts the
        // same request.
        val body = buildJsonObject { put("jsonrpc", "2.0"); put("id", 1); put("method", method); put("params", params) }.toString().toRequestBody("application/json".toMediaType())
        return RpcPool.execute(rpcUrls) { rpc ->
            withContext(Dispatchers.IO) {
                val req = Request.Builder().url(rpc).post(body).build()
                http().newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) return@withContext null
                    val text = resp.body?.string() ?: return@withContext null
                    val obj = json.decodeFromString(JsonObject.serializer(), text)
                    // A JSON-RPC error member is logged and becomes null, the same as a non-2xx
                    // status or an empty body. Otherwise the result is read as a primitive string,
                    // or null if it is absent.
                    obj["error"]?.let { Log.w(TAG, "$rpc error: ${it.jsonObject}"); return@withContext null }
                    obj["result"]?.jsonPrimitive?.content
                }
            }
        }
    }

    private suspend fun ethCall(data: String): String? =
        rpcCall("eth_call", JsonArray(listOf(buildJsonObject { put("to", contract); put("data", data) }, JsonPrimitive("latest"))))

    private suspend fun broadcast(data: String, gasLimit: Long): String {
        val signer = HardwareWalletRepository.resolveSigner(ctx)
        val from = signer.getAddress()
        // The nonce is read against "pending" so it also counts this account's transactions that
        // are not yet mined. A quantity such as "0x1a" becomes "1a" and then 26, and a bare "0x"
        // becomes "0". A null reply throws, and runCatching in the caller turns that into a failed
        // Result.
        val nonce = BigInteger((rpcCall("eth_getTransactionCount", JsonArray(listOf(JsonPrimitive(from), JsonPrimitive("pending")))) ?: error("nonce fail")).removePrefix("0x").ifEmpty { "0" }, 16)
        val gasPrice = BigInteger((rpcCall("eth_gasPrice", JsonArray(emptyList())) ?: error("gasPrice fail")).removePrefix("0x").ifEmpty { "0" }, 16)
        // The transaction sends zero value to the contract, and each caller passes its own fixed
        // gas limit.
        val rawTx = RawTransaction.createTransaction(nonce, gasPrice, BigInteger.valueOf(gasLimit), contract, BigInteger.ZERO, data)
        val hex = Numeric.toHexString(signer.signTransaction(rawTx, chainId) as ByteArray)
        // Returns the result string of eth_sendRawTransaction.
        return rpcCall("eth_sendRawTransaction", JsonArray(listOf(JsonPrimitive(hex)))) ?: error("broadcast failed")
    }

    suspend fun register(salt: ByteArray, deadline: Long, payloadUri: String, decryptionHint: ByteArray): Result<String> = runCatching {
        require(contract.isNotBlank()) { "DeadmanSwitch not configured" }
        require(salt.size == 32) { "salt must be 32 bytes" }
        require(decryptionHint.size == 32) { "decryptionHint must be 32 bytes" }
        val selector = sel("register(bytes32,uint64,string,bytes32)")
        val uriBytes = payloadUri.toByteArray(Charsets.UTF_8)
        // Pads the string bytes to a 32-byte boundary: 45 bytes give 13 left over and 19 zero
        // bytes of padding, and 64 bytes give (32 - 0) % 32 = 0.
        val uriPad = (32 - uriBytes.size % 32) % 32
        val uriData = toHex(uriBytes) + "00".repeat(uriPad)
        // offset of the string argument: four head words of 32 bytes
        val uriOffset = BigInteger.valueOf(128)
        val uriLength = BigInteger.valueOf(uriBytes.size.toLong()).toString(16).padStart(64, '0')
        // Head: salt, deadline, string offset, hint. Tail: string length word, then the padded
        // UTF-8 bytes.
        val data = "0x" + selector + toHex(salt) + u256(BigInteger.valueOf(deadline)) + u256(uriOffset) +
            toHex(decryptionHint) + uriLength + uriData
        broadcast(data, 200_000L)
    }

    suspend fun checkIn(id: ByteArray, timestamp: Long): Result<String> = runCatching {
        require(id.size == 32) { "id must be 32 bytes" }
        val data = "0x" + sel("checkIn(bytes32,uint64)") + toHex(id) + u256(BigInteger.valueOf(timestamp))
        broadcast(data, 80_000L)
    }

    suspend fun cancel(id: ByteArray): Result<String> = runCatching {
        require(id.size == 32) { "id must be 32 bytes" }
        val data = "0x" + sel("cancel(bytes32)") + toHex(id)
        broadcast(data, 60_000L)
    }

    suspend fun get(id: ByteArray): SwitchState? {
        require(id.size == 32) { "id must be 32 bytes" }
        // Null means either the RPC call failed or parseSwitchState could not recognise the
        // returned layout.
        val result = ethCall("0x" + sel("switches(bytes32)") + toHex(id)) ?: return null
        return parseSwitchState(result)
    }

    suspend fun isReleased(id: ByteArray): Boolean {
        require(id.size == 32) { "id must be 32 bytes" }
        val result = ethCall("0x" + sel("isReleased(bytes32)") + toHex(id)) ?: return false
        val bytes = hexToBytes(result)
        // The bool comes back as one 32-byte word. Only its last byte is checked, and a short or
        // failed reply counts as false.
        return bytes.size >= 32 && bytes[31].toInt() != 0
    }

    /**
     * Derives a switch id offline as keccak256 over the ABI encoding of
     * (author, salt, payloadUri).
     */
    fun computeId(author: String, salt: ByteArray, payloadUri: String): ByteArray {
        require(salt.size == 32) { "salt must be 32 bytes" }
        val uriBytes = payloadUri.toByteArray(Charsets.UTF_8)
        val uriPad = (32 - uriBytes.size % 32) % 32
        // The author hex is lowercased and left-padded to a 32-byte word. The offset is 96 because
        // the head holds three words before the string tail.
        val packed = author.removePrefix("0x").lowercase().padStart(64, '0') +
            toHex(salt) +
            u256(BigInteger.valueOf(96)) +
            BigInteger.valueOf(uriBytes.size.toLong()).toString(16).padStart(64, '0') +
            toHex(uriBytes) + "00".repeat(uriPad)
        // web3j's Hash.sha3 computes Keccak-256, so the id is 32 bytes.
        return Hash.sha3(hexToBytes(packed))
    }

    private fun parseSwitchState(hex: String): SwitchState? =
        try {
            // Any exception from decoding, such as a copyOfRange past the end, is logged and
            // reported with only the hex length, and null is returned.
            decodeSwitchState(hexToBytes(hex))
        } catch (e: Exception) {
            Log.w(TAG, "parseSwitchState: ${e.message}")
            ErrorReporter.report("contract.deadman.decode", e, mapOf("hexLen" to hex.length.toString()))
            null
        }

    private fun hexToBytes(s: String): ByteArray {
        val hex = s.removePrefix("0x")
        if (hex.isEmpty()) return ByteArray(0)
        val out = ByteArray(hex.length / 2)
        for (i in out.indices) {
            // Each pair of hex characters forms one byte: "a7" gives 10*16+7 = 167, which is
            // stored as -89.
            out[i] = ((Character.digit(hex[i * 2], 16) shl 4) + Character.digit(hex[i * 2 + 1], 16)).toByte()
        }
        return out
    }

    private fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }

    // Left-pads to 64 hex digits, one 32-byte word; 128 becomes 62 zeros followed by "80".
    private fun u256(v: BigInteger): String = v.toString(16).padStart(64, '0')

    private fun sel(signature: String): String {
        val bytes = Hash.sha3(signature.toByteArray(Charsets.US_ASCII))
        // The selector is the first 4 hash bytes, written as 8 hex characters.
        return bytes.copyOfRange(0, 4).joinToString("") { "%02x".format(it) }
    }

    private fun http(): OkHttpClient = RpcHttp.builder(10, 5).build()

    data class SwitchState(
        val author: String,
        val deadline: Long,
        val lastCheckIn: Long,
        val payloadUri: String,
        val decryptionHint: ByteArray,
        val cancelled: Boolean,
    )

    companion object {
        private const val TAG = "DeadmanSwitch"

        internal fun decodeSwitchState(bs: ByteArray): SwitchState? {
            fun word(i: Int): ByteArray = bs.copyOfRange(i * 32, i * 32 + 32)
            fun num(i: Int): BigInteger = BigInteger(1, word(i))
            fun addr(i: Int): String = "0x" + word(i).copyOfRange(12, 32).joinToString("") { "%02x".format(it) }

            // Both accepted layouts need six head words, that is 192 bytes, before the string
            // tail.
            if (bs.size < 192) return null
            // Two field orders are accepted; they are told apart by which head word holds the string offset.
            val stringOffset = BigInteger.valueOf(192L)
            // With the offset at word 4, the order is deadline, lastCheckIn, cancelled, author,
            // offset, hint. With the offset at word 3, it is author, deadline, lastCheckIn,
            // offset, hint, cancelled. The value 192 points just past those six words.
            val offsetAt4 = num(4) == stringOffset
            val offsetAt3 = !offsetAt4 && num(3) == stringOffset
            if (!offsetAt4 && !offsetAt3) return null
            val author = if (offsetAt4) addr(3) else addr(0)
            // BigInteger.toLong keeps only the low 64 bits of the word.
            val deadline = (if (offsetAt4) num(0) else num(1)).toLong()
            val lastCheckIn = (if (offsetAt4) num(1) else num(2)).toLong()
            val cancelled = (if (offsetAt4) num(2) else num(5)).signum() != 0
            val decryptionHint = if (offsetAt4) word(5) else word(4)
            // An all-zero author address is treated as no switch and yields null.
            if (BigInteger(author.removePrefix("0x"), 16).signum() == 0) return null
            if (224 > bs.size) return null
            val uriLength = BigInteger(1, bs.copyOfRange(192, 224))
            // The declared length must fit in the bytes after the length word. A 256-byte reply
            // leaves 32 bytes, so a length of 40 is rejected.
            if (uriLength > BigInteger.valueOf((bs.size - 224).toLong())) return null
            // Only uriLength bytes are decoded, so the trailing zero padding is ignored.
            val payloadUri = String(bs, 224, uriLength.toInt(), Charsets.UTF_8)
            return SwitchState(author, deadline, lastCheckIn, payloadUri, decryptionHint, cancelled)
        }
    }
}
