package com.bratenor.messenger.network

import android.util.Log
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.web3j.crypto.Hash

/**
 * On-chain read client for the `UserRegistry` contract deployed at
 * [contract] on Base, plus calldata encoding for `register`.
 */
class UserRegistryClient(
    /**
     * Ordered Base-mainnet RPC URL list handed to [RpcPool].
     */
    private val rpcUrls: List<String> = (
        "https://mainnet.base.org," +
        "https://base.llamarpc.com," +
        "https://base.publicnode.com," +
        "https://base.gateway.tenderly.co," +
        "https://base-rpc.publicnode.com," +
        "https://1rpc.io/base," +
        "https://base.drpc.org," +
        "https://base.blockpi.network/v1/rpc/public," +
        "https://base.api.onfinality.io/public," +
        "https://base.meowrpc.com"
        ).split(',').map { it.trim() },
    private val contract: String = "0x97bD9fb23A3F351A98347d69Af255a2A43482478",
) {

    companion object {
        private const val TAG = "UserRegistry"
    }

    /** Build a new OkHttpClient per call from the shared [RpcHttp] builder. */
    private fun http(): OkHttpClient = RpcHttp.builder(6L, 4L).build()

    private val json = Json { ignoreUnknownKeys = true }

    // ─────────────────────────────────────────────────────────────────────
    // Public read API
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Read-only: returns true if [username] is unclaimed (resolves to the
     * zero address).
     *
     * Returns null for a blank username or on RPC failure (caller should
     * treat null as "don't know").
     */
    suspend fun isUsernameAvailable(username: String): Boolean? {
        if (username.isBlank()) return null
        val data = "0x" + selectorFor("resolveUsername(string)") + encodeString(username)
        val result = ethCall(data) ?: return null
        return try {
            val bytes = hexToBytes(result)
            // A reply shorter than one word cannot hold an address, so the answer is null ("don't
            // know"), not false.
            if (bytes.size < 32) null else {
                val addrHex = addressAt(bytes, offset = 0)
                // addressAt always returns lowercase hex, so a plain string compare with the zero
                // address works.
                addrHex == "0x0000000000000000000000000000000000000000"
            }
        } catch (e: Exception) { null }
    }

    /**
     * Resolve [username] → EOA, or null when the username is unclaimed.
     * An unclaimed username resolves to the zero address.
     */
    suspend fun resolveUsername(username: String): String? {
        if (username.isBlank()) return null
        val data = "0x" + selectorFor("resolveUsername(string)") + encodeString(username)
        val result = ethCall(data) ?: return null
        return try {
            val bytes = hexToBytes(result)
            if (bytes.size < 32) null else {
                val addrHex = addressAt(bytes, offset = 0)
                // Only a non-zero address is checksummed. The zero address means unclaimed and
                // maps to null.
                if (addrHex == "0x0000000000000000000000000000000000000000") null else toChecksumAddress(addrHex)
            }
        } catch (e: Exception) {
            Log.w(TAG, "decode resolveUsername: ${e.message}")
            null
        }
    }

    /**
     * Fetch the on-chain user record for [ownerEoa]. Returns null on RPC
     * failure, a too-short response or a decode error.
     */
    suspend fun getUserKey(ownerEoa: String): OnChainUserKey? {
        // The address is left-padded with zeros to one 32-byte word. Example: 40 hex digits gain
        // 24 leading zeros.
        val ownerArg = ownerEoa.lowercase(Locale.ROOT).removePrefix("0x").padStart(64, '0')
        val data = "0x${selectorFor("getUser(address)")}$ownerArg"
        val result = ethCall(data) ?: return null
        return try {
            val bytes = hexToBytes(result)
            // The first word is the offset of the returned tuple; its dynamic
            // members are stored as offsets relative to the tuple start.
            if (bytes.size < 32) return null
            // The tuple offset and every length below are cut to Int by toInt(). An oversized or
            // corrupt value makes copyOfRange throw, and the catch turns that into null.
            val tupleStart = u256(bytes, 0).toInt()
            // chainPublicKey offset
            val cpubOffset = u256(bytes, tupleStart + 0 * 32).toInt() + tupleStart
            val cpubLen = u256(bytes, cpubOffset).toInt()
            // The payload starts one word after its length word. Example: cpubOffset 224 and
            // cpubLen 65 give bytes 256 until 321.
            val cpubBytes = bytes.copyOfRange(cpubOffset + 32, cpubOffset + 32 + cpubLen)
            OnChainUserKey(
                "0x" + toHex(cpubBytes),
                u256(bytes, tupleStart + 3 * 32).toLong(),
                u256(bytes, tupleStart + 4 * 32).toLong(),
                u256(bytes, tupleStart + 6 * 32).toLong(),
            )
        } catch (e: Exception) {
            Log.w(TAG, "getUserKey decode: ${e.message}")
            null
        }
    }
    // ─────────────────────────────────────────────────────────────────────
    // JSON-RPC plumbing
    // ─────────────────────────────────────────────────────────────────────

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
                // The call runs against the state of the latest block.
                add(JsonPrimitive("latest"))
            })
        }
        // The body is built once, outside the lambda, so every RPC URL that is tried posts the
        // same bytes.
        val requestBody = body.toString().toRequestBody("application/json".toMediaType())
        return RpcPool.execute(rpcUrls) { rpcUrl ->
            withContext(Dispatchers.IO) {
                val req = Request.Builder()
                    .url(rpcUrl)
                    .post(requestBody)
                    .build()
                // use closes the response on every path, including the early null returns.
                http().newCall(req).execute().use { resp ->
                    // Non-2xx response → null result.
                    if (!resp.isSuccessful) {
                        Log.w(TAG, "$rpcUrl HTTP ${resp.code}")
                        return@withContext null
                    }
                    val raw = resp.body?.string() ?: return@withContext null
                    val obj = json.decodeFromString(JsonObject.serializer(), raw)
                    // JSON-RPC error envelope → null result.
                    obj["error"]?.let { err ->
                        Log.w(TAG, "$rpcUrl error: ${err.jsonObject}")
                        return@withContext null
                    }
                    // A reply with neither "error" nor "result" gives null.
                    obj["result"]?.jsonPrimitive?.content
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // Local ABI encode/decode helpers
    //
    // These are minimal hand-coded implementations for the exact contract
    // methods used here. They are NOT a generic Solidity ABI library.
    // ─────────────────────────────────────────────────────────────────────

    /// 4-byte function selector from the canonical signature.
    private fun selectorFor(signature: String): String {
        val sig = keccak256(signature.toByteArray(StandardCharsets.UTF_8))
        // The first 4 bytes of the keccak hash give 8 hex characters.
        return sig.copyOfRange(0, 4).joinToString("") { "%02x".format(it) }
    }

    /// ABI-encode a single string arg in the form `offset | length | bytes | pad`.
    /// First 32-byte word is the offset (always 32 here — the only arg
    /// follows the head directly), then 32-byte length, then the bytes,
    /// right-padded to a multiple of 32.
    private fun encodeString(s: String): String {
        val utf8 = s.toByteArray(StandardCharsets.UTF_8)
        // The head holds only this one offset word, so the string data starts at byte 32.
        val offsetWord = u256Hex(BigInteger.valueOf(32))
        val lengthWord = u256Hex(BigInteger.valueOf(utf8.size.toLong()))
        // The outer % 32 keeps an exact multiple from gaining a whole empty word. Example: 5 bytes
        // pad by 27, and 32 bytes pad by 0.
        val padLen = (32 - utf8.size % 32) % 32
        val data = "$offsetWord$lengthWord${toHex(utf8)}${"00".repeat(padLen)}"
        return data
    }

    /// ABI-encode `register(bytes,bytes,string)`.
    /// Head layout: 3 × 32-byte offsets, then the dynamic data tail.
    fun encodeRegisterCalldata(
        p256DerHex: String,
        bindingSigHex: String,
        username: String,
    ): String {
        /// Dynamic `bytes`/`string` tail in the form `length | bytes | pad`.
        fun enc(b: ByteArray): String {
            val lengthWord = u256Hex(BigInteger.valueOf(b.size.toLong()))
            val padLen = (32 - b.size % 32) % 32
            return "$lengthWord${toHex(b)}${"00".repeat(padLen)}"
        }

        val cpubBytes = hexToBytes(p256DerHex)
        val bindBytes = hexToBytes(bindingSigHex)
        val nameBytes = username.toByteArray(StandardCharsets.UTF_8)

        val tailCpub = enc(cpubBytes)
        val tailBind = enc(bindBytes)
        val tailName = enc(nameBytes)

        // Head = 3 × 32-byte offsets, so head size is 96 bytes.
        val headSize = 96
        val off0 = u256Hex(BigInteger.valueOf(headSize.toLong()))
        // tailCpub is hex, so length / 2 gives its size in bytes. Example: a 91-byte key gives a
        // tail of 32 + 91 + 5 = 128 bytes, so off1 = 96 + 128 = 224.
        val off1 = u256Hex(BigInteger.valueOf((headSize + tailCpub.length / 2).toLong()))
        val off2 = u256Hex(BigInteger.valueOf((headSize + tailCpub.length / 2 + tailBind.length / 2).toLong()))
        // The tails must follow in the same order as off0, off1 and off2, or each offset points
        // into the wrong argument.
        return "0x${selectorFor("register(bytes,bytes,string)")}$off0$off1$off2$tailCpub$tailBind$tailName"
    }

    // ─────────────────────────────────────────────────────────────────────
    // Decode helpers
    // ─────────────────────────────────────────────────────────────────────

    private fun addressAt(b: ByteArray, offset: Int): String =
        "0x" + b.copyOfRange(offset + 12, offset + 32).joinToString("") { "%02x".format(it) }

    // Signum 1 reads the word as unsigned, so a high first bit never gives a negative value.
    private fun u256(b: ByteArray, offset: Int): BigInteger =
        BigInteger(1, b.copyOfRange(offset, offset + 32))

    private fun u256Hex(value: BigInteger): String =
        value.toString(16).padStart(64, '0')

    private fun toHex(b: ByteArray): String =
        b.joinToString("") { "%02x".format(it) }

    private fun hexToBytes(s: String): ByteArray {
        // An odd trailing digit is dropped, because the output holds clean.length / 2 bytes.
        val clean = if (s.startsWith("0x")) s.substring(2) else s
        val out = ByteArray(clean.length / 2)
        for (i in out.indices) {
            val hi = Character.digit(clean[i * 2], 16)
            val lo = Character.digit(clean[i * 2 + 1], 16)
            // Example: "ff" gives 15 shl 4 + 15 = 255, which is stored as the byte -1.
            out[i] = ((hi shl 4) + lo).toByte()
        }
        return out
    }

    /// EIP-55 checksum: letters are uppercased where the keccak nibble of the lowercase address is >= 8.
    private fun toChecksumAddress(addrHex: String): String {
        val lower = addrHex.lowercase(Locale.ROOT).removePrefix("0x")
        // The hash covers the 40 lowercase ASCII digits without "0x". Nibble i of the hash decides
        // the case of character i.
        val hash = toHex(keccak256(lower.toByteArray(StandardCharsets.US_ASCII)))
        val sb = StringBuilder("0x")
        for (i in lower.indices) {
            val c = lower[i]
            // Digits have no case, so only the letters a to f can change.
            if (c in '0'..'9') sb.append(c) else {
                val hashNibble = Character.digit(hash[i], 16)
                sb.append(if (hashNibble >= 8) c.uppercaseChar() else c)
            }
        }
        return sb.toString()
    }

    private fun keccak256(input: ByteArray): ByteArray = Hash.sha3(input)
}
