/*
 * Reads account-recovery state from a guardian registry contract by building raw JSON-RPC requests
 * and decoding the returned ABI words by hand. Each public query sends one eth_call through
 * ethCall: a 4-byte function selector followed by 32-byte left-padded address arguments. It then
 * slices fixed 32-byte words out of the hex result, and a missing response or short result becomes
 * null. pendingCandidates reads the chain head, splits the lookback window into block ranges,
 * fetches proposal logs for those ranges in parallel, and confirms each distinct proposed address
 * with getCandidate. All six public queries return early when contract is blank, and every network
 * request goes through RpcPool.execute over rpcUrls.
 */
package com.bratenor.messenger.network

import android.util.Log
import diagnostics.ErrorReporter
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.web3j.crypto.Hash

/**
 * Read-only client for the guardian registry contract on Base. All queries are plain
 * `eth_call` / `eth_getLogs` requests against public Base RPC endpoints through [RpcPool],
 * with hand-rolled ABI encoding/decoding (keccak-256 via org.web3j.crypto.Hash).
 */
class GuardianRegistryClient(
    private val rpcUrls: List<String> = (
        "https://mainnet.base.org,https://base.llamarpc.com,https://base.publicnode.com," +
        "https://base.gateway.tenderly.co,https://base-rpc.publicnode.com," +
        "https://1rpc.io/base,https://base.drpc.org,https://base.blockpi.network/v1/rpc/public," +
        "https://base.api.onfinality.io/public,https://base.meowrpc.com"
    ).split(',').map { it.trim() },
    private val contract: String = "0x07b69c1C86D3F8A21D6c435d04b99efB9AD37fDD",
) {
    // Decoded result of getGuardians; guardian addresses are EIP-55 checksummed, and a view is
    // only returned when the list is non-empty.
    data class GuardianSetView(
        val guardians: List<String>,
        val threshold: Int,
        val timelockSeconds: Long,
        val setAt: Long,
    )

    // Decoded result of getCandidate; newOwner is the checksummed form of the address passed in,
    // not a value read back from the contract.
    data class CandidateView(
        val newOwner: String,
        val approvalCount: Int,
        val firstProposedAt: Long,
        val earliestClaim: Long,
        val threshold: Int,
    )

    private val json = Json { ignoreUnknownKeys = true }
    // Called inside each RPC lambda below, so a client is built for every request attempt.
    private fun http() = RpcHttp.builder(6, 4).build()

    // getGuardians(address): head is (offset of address[], threshold, timelock, setAt),
    // followed by the address array (length word, then one word per address) at that offset.
    suspend fun getGuardians(owner: String): GuardianSetView? {
        if (contract.isBlank()) return null
        // Calldata is "0x", the 8-hex-char selector, then one 64-char word per argument, so a
        // single-address call is 2 + 8 + 64 = 74 characters.
        val hex = ethCall("0x" + selectorFor("getGuardians(address)") + encodeAddress(owner)) ?: return null
        return try {
            val b = hexToBytes(hex)
            // Fewer than 128 bytes means the four head words are not all present, so nothing is
            // decoded.
            if (b.size < 128) return null
            // The first head word is a byte offset from the start of the result, not an index;
            // with the usual offset of 128 the length word sits at byte 128 and the first address
            // word at 160.
            val arrOff = u256At(b, 0).toInt()
            val threshold = u256At(b, 32).toInt()
            val timelock = u256At(b, 64).toLong()
            val setAt = u256At(b, 96).toLong()
            val n = u256At(b, arrOff).toInt()
            // Guardian i is read from the word at arrOff + 32 + 32*i; with arrOff 128 the second
            // guardian comes from bytes 192..223.
            val guardians = (0 until n).map { i -> addressAt(b, arrOff + 32 + i * 32) }.map { toChecksum(it) }
            // An empty guardian array is treated the same as no guardian set and yields null.
            GuardianSetView(guardians, threshold, timelock, setAt).takeIf { it.guardians.isNotEmpty() }
        } catch (e: Exception) {
            // Decode errors are logged and reported with the method name, then mapped to null so
            // callers see the same result as for missing data.
            Log.w(TAG, "decode getGuardians: ${e.message}")
            ErrorReporter.report("contract.guardian.decode", e, mapOf("method" to "getGuardians"))
            null
        }
    }

    suspend fun getCandidate(oldOwner: String, newOwner: String): CandidateView? {
        if (contract.isBlank()) return null
        val hex = ethCall(
            "0x" + selectorFor("getCandidate(address,address)") + encodeAddress(oldOwner) + encodeAddress(newOwner)
        ) ?: return null
        return try {
            val b = hexToBytes(hex)
            // All four fields are static words in the head, so 128 bytes is enough and no offset
            // is followed.
            if (b.size < 128) return null
            val approvalCount = u256At(b, 0).toInt()
            val firstProposedAt = u256At(b, 32).toLong()
            val earliestClaim = u256At(b, 64).toLong()
            val threshold = u256At(b, 96).toInt()
            // A zero proposal time means no such candidate exists.
            if (firstProposedAt == 0L) {
                null
            } else {
                CandidateView(toChecksum(newOwner), approvalCount, firstProposedAt, earliestClaim, threshold)
            }
        } catch (e: Exception) {
            // Decode failures here are only logged, not reported, and yield null.
            Log.w(TAG, "decode getCandidate: ${e.message}")
            null
        }
    }

    suspend fun recoveryEpoch(oldOwner: String): Long? {
        if (contract.isBlank()) return null
        val hex = ethCall("0x" + selectorFor("recoveryEpoch(address)") + encodeAddress(oldOwner)) ?: return null
        val bytes = hexToBytes(hex)
        if (bytes.size < 32) return null
        // The epoch is a single uint256 word; BigInteger.toLong keeps only its low 64 bits.
        return u256At(bytes, 0).toLong()
    }

    /**
     * Scans the recovery-proposed logs for [oldOwner] from roughly [sinceSec] up to the chain head
     * and returns the candidates that still exist on the contract.
     */
    suspend fun pendingCandidates(oldOwner: String, sinceSec: Long): List<CandidateView> {
        if (contract.isBlank()) return emptyList()
        // The owner filter is the same 64-char left-padded word used in calldata, prefixed with 0x
        // so it is a valid topic.
        val topic1 = "0x" + encodeAddress(oldOwner)
        // Without a head block there is no end for the ranges, so the scan returns nothing.
        val head = blockNumber() ?: return emptyList()
        val ranges = logRanges(head, System.currentTimeMillis() / 1000, sinceSec)
        // At most three eth_getLogs requests in flight at once.
        val gate = Semaphore(3)
        // coroutineScope waits for every range fetch; a range whose request yields null stays null
        // in the list and is dropped below.
        val logs = coroutineScope {
            ranges.map { (a, b) ->
                async {
                    gate.withPermit { getLogs(RECOVERY_PROPOSED_TOPIC, topic1, a, b) }
                }
            }.awaitAll()
        }
        // The same new owner can appear in several logs or ranges; the set keeps each lowercase
        // address once, in first-seen order.
        val candidates = LinkedHashSet<String>()
        for (log in logs.filterNotNull().flatten()) {
            val topics = log["topics"]?.jsonArray ?: continue
            // topics[0] is the event topic and topics[1] the old owner, so the candidate comes
            // from the third topic word, whose low 20 bytes hold the address.
            if (topics.size >= 3) {
                candidates.add(addressAt(hexToBytes(topics[2].jsonPrimitive.content), 0))
            }
        }
        val result = ArrayList<CandidateView>()
        // Candidates are checked one at a time; getCandidate gives null when the contract reports
        // a zero proposal time or the call fails, so those addresses are left out.
        for (candidate in candidates) {
            getCandidate(oldOwner, candidate)?.let { result.add(it) }
        }
        return result
    }

    suspend fun recoveredTo(oldOwner: String): String? {
        if (contract.isBlank()) return null
        val hex = ethCall("0x" + selectorFor("recoveredTo(address)") + encodeAddress(oldOwner)) ?: return null
        val bytes = hexToBytes(hex)
        if (bytes.size < 32) return null
        val addr = addressAt(bytes, 0)
        // An all-zero address word means no recovery target is stored, reported as null.
        return if (addr != "0x0000000000000000000000000000000000000000") toChecksum(addr) else null
    }

    suspend fun hasApproved(oldOwner: String, newOwner: String, guardian: String): Boolean? {
        if (contract.isBlank()) return null
        val hex = ethCall(
            "0x" + selectorFor("hasApproved(address,address,address)") + encodeAddress(oldOwner) +
                encodeAddress(newOwner) + encodeAddress(guardian)
        ) ?: return null
        val bytes = hexToBytes(hex)
        if (bytes.size < 32) return null
        // An ABI bool fills the last byte of its 32-byte word, so any non-zero value there reads
        // as true.
        return bytes[31] != 0.toByte()
    }

    // Reads one 32-byte big-endian word as unsigned; signum 1 stops a set top bit from making the
    // value negative.
    private fun u256At(b: ByteArray, off: Int): BigInteger =
        BigInteger(1, b.copyOfRange(off, off + 32))

    // Addresses are right-aligned in their word, so bytes 12..31 are the 20 address bytes,
    // rendered as 40 lowercase hex characters.
    private fun addressAt(b: ByteArray, off: Int): String =
        "0x" + b.copyOfRange(off + 12, off + 32).joinToString("") { "%02x".format(it) }

    // Example: "0xAB12" becomes "ab12" left-padded with 60 zeros to one 64-char word; a full
    // 40-char address gets 24 zeros.
    private fun encodeAddress(address: String): String =
        address.removePrefix("0x").lowercase(Locale.ROOT).padStart(64, '0')

    // The selector is the first 4 bytes of the keccak-256 hash of the signature text, giving 8 hex
    // characters, so the signature must be written exactly, with no spaces.
    private fun selectorFor(signature: String): String =
        Hash.sha3(signature.toByteArray(StandardCharsets.US_ASCII)).copyOfRange(0, 4)
            .joinToString("") { "%02x".format(it) }

    private fun hexToBytes(hex: String): ByteArray {
        val clean = hex.removePrefix("0x")
        // An empty or bare "0x" result gives an empty array, which the callers' size checks turn
        // into null.
        if (clean.isEmpty()) return ByteArray(0)
        val out = ByteArray(clean.length / 2)
        for (i in out.indices) {
            // Each pair of hex characters forms one byte, high nibble first; "7f" gives 7*16 + 15
            // = 127.
            out[i] = ((Character.digit(clean[i * 2], 16) shl 4) + Character.digit(clean[i * 2 + 1], 16)).toByte()
        }
        return out
    }

    // EIP-55 mixed-case checksum encoding.
    private fun toChecksum(address: String): String {
        // The hash is taken over the 40 lowercase hex characters without the 0x prefix.
        val lower = address.lowercase(Locale.ROOT).removePrefix("0x")
        val hash = Hash.sha3(lower.toByteArray(StandardCharsets.US_ASCII)).joinToString("") { "%02x".format(it) }
        val sb = StringBuilder("0x")
        for (i in lower.indices) {
            val c = lower[i]
            // A letter is uppercased when the hash nibble at the same position is 8 or more;
            // digits never change. Example: 'a' over nibble 'c' (12) becomes 'A', over '3' it
            // stays 'a'.
            sb.append(if (c !in '0'..'9' && Character.digit(hash[i], 16) >= 8) c.uppercaseChar() else c)
        }
        return sb.toString()
    }

    private suspend fun blockNumber(): Long? {
        // The body is built once and reused for each endpoint the pool hands to the lambda.
        val body = """{"jsonrpc":"2.0","id":1,"method":"eth_blockNumber","params":[]}"""
            .toRequestBody("application/json".toMediaType())
        return RpcPool.execute(rpcUrls) { rpc ->
            withContext(Dispatchers.IO) {
                val req = Request.Builder().url(rpc).post(body).build()
                http().newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) return@withContext null
                    val text = resp.body?.string() ?: return@withContext null
                    val obj = json.decodeFromString(JsonObject.serializer(), text)
                    // The head arrives as a hex quantity; "0x1a2b" parses to 4096 + 2560 + 32 + 11
                    // = 6699, and a non-hex value gives null.
                    obj["result"]?.jsonPrimitive?.content?.removePrefix("0x")?.toLongOrNull(16)
                }
            }
        }
    }

    private suspend fun ethCall(data: String): String? {
        val body = buildJsonObject {
            put("jsonrpc", JsonPrimitive("2.0"))
            put("id", JsonPrimitive(1))
            put("method", JsonPrimitive("eth_call"))
            put("params", JsonArray(listOf(buildJsonObject {
                put("to", JsonPrimitive(contract))
                put("data", JsonPrimitive(data))
            }, JsonPrimitive("latest"))))
        }.toString().toRequestBody("application/json".toMediaType())
        return RpcPool.execute(rpcUrls) { rpc ->
            withContext(Dispatchers.IO) {
                val req = Request.Builder().url(rpc).post(body).build()
                http().newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) return@withContext null
                    val text = resp.body?.string() ?: return@withContext null
                    val obj = json.decodeFromString(JsonObject.serializer(), text)
                    // A JSON-RPC error object makes this attempt return null without reading any
                    // result.
                    obj["error"]?.let { Log.w(TAG, "$rpc error: ${it.jsonObject}"); return@withContext null }
                    obj["result"]?.jsonPrimitive?.content
                }
            }
        }
    }

    private suspend fun getLogs(
        topic0: String, topic1: String, from: Long, to: Long,
    ): List<JsonObject>? {
        val payload = buildJsonObject {
            put("jsonrpc", JsonPrimitive("2.0"))
            put("id", JsonPrimitive(1))
            put("method", JsonPrimitive("eth_getLogs"))
            put("params", JsonArray(listOf(buildJsonObject {
                put("address", JsonPrimitive(contract))
                // Block numbers are sent as 0x-prefixed hex quantities; 9000 becomes "0x2328".
                put("fromBlock", JsonPrimitive("0x" + from.toString(16)))
                put("toBlock", JsonPrimitive("0x" + to.toString(16)))
                // Topic filters are positional: the first must equal the event topic and the
                // second the owner word, while later topics are unconstrained.
                put("topics", JsonArray(listOf(JsonPrimitive(topic0), JsonPrimitive(topic1))))
            })))
        }.toString().toRequestBody("application/json".toMediaType())
        return RpcPool.execute(rpcUrls) { endpoint ->
            withContext(Dispatchers.IO) {
                val req = Request.Builder().url(endpoint).post(payload).build()
                http().newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) return@withContext null
                    val body = resp.body?.string() ?: return@withContext null
                    val obj = json.decodeFromString(JsonObject.serializer(), body)
                    obj["error"]?.let { Log.w(TAG, "$endpoint getLogs error: ${it.jsonObject}"); return@withContext null }
                    obj["result"]?.jsonArray?.map { it.jsonObject }
                }
            }
        }
    }

    // Worked logRanges example: head 20000 with 40000 seconds elapsed goes back 20000 blocks to
    // start 0, giving (0, 8999), (9000, 17999) and (18000, 20000). If sinceSec is later than
    // nowSec, the elapsed time is clamped to 0 and the only range is (head, head).
    companion object {
        /**
         * Largest block count per eth_getLogs request; ranges are inclusive, so each full range
         * ends at start + LOG_SPAN - 1.
         */
        const val LOG_SPAN = 9000L
        private const val RECOVERY_PROPOSED_TOPIC = "0x6cdc62322e243a646ed25b9f5293348e495c61e7064175de44b5775fdacc8d3b"
        private const val TAG = "GuardianRegistry"

        /**
         * Splits the block span from an estimated start block up to [head] into inclusive
         * ranges of at most [LOG_SPAN] blocks. The start is estimated from the seconds elapsed
         * since [sinceSec], at two seconds per block.
         */
        internal fun logRanges(head: Long, nowSec: Long, sinceSec: Long): List<Pair<Long, Long>> =
            generateSequence((head - (nowSec - sinceSec).coerceAtLeast(0L) / 2).coerceAtLeast(0L)) { it + LOG_SPAN }
                .takeWhile { it <= head }
                .map { it to minOf(it + LOG_SPAN - 1, head) }
                .toList()
    }
}
