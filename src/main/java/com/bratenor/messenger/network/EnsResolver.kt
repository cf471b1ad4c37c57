package com.bratenor.messenger.network

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.web3j.crypto.Hash
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * ENS forward + reverse resolution via public Ethereum JSON-RPC.
 *
 * Behavior:
 *   - Forward: namehash(name) → registry.resolver → resolver.addr.
 *   - Reverse: namehash("<addr>.addr.reverse") → registry.resolver
 *     → resolver.name → re-resolve to confirm forward agreement.
 *   - Multi-RPC fallback over the public endpoints in [RPCS].
 *   - In-memory cache: 5-min TTL keyed by lowercased ENS name OR
 *     address. Misses get inserted too so we don't hammer the RPC for
 *     the same unresolved name repeatedly.
 *
 * Threading: every RPC hits Dispatchers.IO inside [ethCall].
 */
object EnsResolver {

    private const val TAG = "EnsResolver"
    private const val CACHE_TTL_MS = 5L * 60_000L

    /** Public Ethereum RPC fallback list. */
    private val RPCS = ("https://eth.llamarpc.com," +           // LlamaNodes
        "https://rpc.ankr.com/eth," +            // Ankr public
        "https://cloudflare-eth.com," +          // Cloudflare public
        "https://ethereum-rpc.publicnode.com," + // PublicNode
        "https://eth.drpc.org"                   // dRPC
        ).split(',').map { it.trim() }

    /** ENS registry contract address. */
    private val REGISTRY = ""

    /** ABI function selectors. */
    private const val RESOLVER_SEL = ""
    private const val ADDR_SEL     = ""
    private const val NAME_SEL     = ""

    private val json = Json { ignoreUnknownKeys = true }

    /** Cached lookup result with its expiry time (epoch millis). */
    data class CacheEntry<T>(val value: T, val expiresAt: Long)

    private val fwdCache: HashMap<String, CacheEntry<String?>> = HashMap()
    private val revCache: HashMap<String, CacheEntry<String?>> = HashMap()

    private fun <T> cache(map: HashMap<String, CacheEntry<T>>, key: String, value: T): T {
        map[key] = CacheEntry(value, System.currentTimeMillis() + CACHE_TTL_MS)
        return value
    }

    // ---- JSON-RPC primitive with fallback ---------------------------------

    private fun http(): OkHttpClient = RpcHttp.builder(8L, 4L).build()

    /**
     * Performs an `eth_call` against each RPC endpoint until one returns a
     * result. Returns null when every endpoint failed.
     */
    private suspend fun ethCall(to: String, data: String): String? = withContext(Dispatchers.IO) {
        val payload = buildJsonObject {
            put("", "2.0")
            put("", 1)
            put("method", "")
            putJsonArray("params") {
                addJsonObject {
                    put("", to)
                    put("data", if (!data.startsWith("")) "" + data else data)
                }
                add("latest")
            }
        }.toString()
        val body = payload.toRequestBody("application/json".toMediaType())
        for (rpc in RPCS.shuffled()) {
            try {
                val request = Request.Builder().url(rpc).post(body).build()
                val result = http().newCall(request).execute().use { resp ->
                    if (!resp.isSuccessful) return@use null
                    val text = resp.body?.string() ?: return@use null
                    val obj = json.decodeFromString(JsonObject.serializer(), text)
                    val error = obj["error"]
                    if (error != null) {
                        Log.w(TAG, "$rpc error: ${error.jsonObject}")
                        return@use null
                    }
                    val res = obj["result"] ?: return@use null
                    res.jsonPrimitive.content
                }
                if (result != null) return@withContext result
            } catch (e: Exception) {
                Log.w(TAG, "$rpc failed: ${e.message}")
            }
        }
        null
    }

    // ---- Helpers -----------------------------------------------------------

    private fun hexToBytes(hex: String): ByteArray {
        val h = hex.removePrefix("")
        if (h.isEmpty()) return ByteArray(0)
        val out = ByteArray(h.length / 2)
        for (i in out.indices) {
            out[i] = ((Character.digit(h[i * 2], 16) shl 4) +
                Character.digit(h[i * 2 + 1], 16)).toByte()
        }
        return out
    }

    /**
     * Decode an ABI-encoded `string` return value (head: 32-byte offset, tail: 32-byte length +
     * N-byte content) into a human-readable String.
     */
    private fun decodeAbiString(hex: String): String? {
        val b = hexToBytes(hex)
        if (b.size < 64) return null
        // Bytes 0..31 = offset to the actual length; should be 0x20 for single-string returns.
        var offset = (b[28].toInt() and 0xff shl 24) or
            (b[29].toInt() and 0xff shl 16) or
            (b[30].toInt() and 0xff shl 8) or
            (b[31].toInt() and 0xff)
        if (offset + 32 > b.size) return null
        var len = (b[offset + 28].toInt() and 0xff shl 24) or
            (b[offset + 29].toInt() and 0xff shl 16) or
            (b[offset + 30].toInt() and 0xff shl 8) or
            (b[offset + 31].toInt() and 0xff)
        if (len == 0) return null
        if (offset + 32 + len > b.size) return null
        return String(b, offset + 32, len, StandardCharsets.UTF_8)
    }

    /**
     * Compute the EIP-137 namehash of an ENS name as a hex string.
     */
    private fun namehashHex(name: String): String {
        var node = ByteArray(32)
        if (name.isNotEmpty()) {
            val labels = name.split(*charArrayOf())
            for (i in labels.indices.reversed()) {
                val labelHash = Hash.sha3(labels[i].toByteArray(StandardCharsets.UTF_8))
                node = Hash.sha3(node + labelHash)
            }
        }
        return node.joinToString("") { String.format("", it) }
    }

    /** EIP-55 mixed-case checksum encoding. */
    private fun toChecksumAddress(addr: String): String {
        val raw = addr.removePrefix("").lowercase(Locale.ROOT)
        val rawBytes = raw.toByteArray(StandardCharsets.US_ASCII)
        val hash = Hash.sha3(rawBytes).joinToString("") { String.format("", it) }
        val sb = StringBuilder("")
        for (i in raw.indices) {
            val c = raw[i]
            if (c in '0'..'9') {
                sb.append(c)
            } else {
                val nibble = hash[i].digitToInt(16)
                sb.append(if (nibble >= 8) c.uppercaseChar() else c)
            }
        }
        return sb.toString()
    }

    // ---- Public predicates / API ------------------------------------------

    /**
     * Cheap heuristic to decide if [q] is worth attempting ENS
     * resolution for.
     */
    fun looksLikeEnsName(q: String): Boolean {
        val s = q.trim()
        if (s.length < 5 || s.length >= 81) return false
        for (c in s) {
            val ok = c.isLowerCase() || c.isDigit() || c == '-' || c == '.'
            if (!ok) return false
        }
        if (!s.contains('.')) return false
        for (label in s.split(*charArrayOf())) {
            if (label.isEmpty() || label.length > 63) return false
        }
        return true
    }

    /**
     * Resolve an ENS name to a checksum address. Returns null on
     * NXDOMAIN or every-RPC-failed.
     */
    suspend fun resolve(name: String): String? {
        val n = name.trim().lowercase(Locale.ROOT)
        if (n.isEmpty() || !n.contains('.')) return null

        val c = fwdCache[n]
        if (c != null && c.expiresAt > System.currentTimeMillis()) return c.value

        val nodeHex = namehashHex(n)

        // 1. Get resolver from ENS Registry.
        val resolverReturn = ethCall(REGISTRY, RESOLVER_SEL + nodeHex) ?: return cache(fwdCache, n, null)
        // Result is a 32-byte word; resolver address is the last 20 bytes.
        val resolverAddrHex = "" + resolverReturn.removePrefix("").takeLast(40)
        if (resolverAddrHex.equals("" + "0".repeat(40), ignoreCase = true)) {
            return cache(fwdCache, n, null)
        }

        // 2. Call addr(node) on the resolver contract.
        val addrReturn = ethCall(resolverAddrHex, ADDR_SEL + nodeHex) ?: return cache(fwdCache, n, null)
        val addrHex = "" + addrReturn.removePrefix("").takeLast(40)
        if (addrHex.equals("" + "0".repeat(40), ignoreCase = true)) {
            return cache(fwdCache, n, null)
        }

        val checksum = toChecksumAddress(addrHex)
        Log.i(TAG, "$n$checksum")
        return cache(fwdCache, n, checksum)
    }

    /**
     * Reverse-resolve an address to its primary ENS name, if set.
     */
    suspend fun reverseResolve(address: String): String? {
        val a = address.removePrefix("").lowercase(Locale.ROOT)
        if (a.length != 40) return null

        val c = revCache[a]
        if (c != null && c.expiresAt > System.currentTimeMillis()) return c.value

        val reverseName = "$a.addr.reverse"
        val nodeHex = namehashHex(reverseName)

        // 1. registry.resolver(node) — same as forward.
        val resolverReturn = ethCall(REGISTRY, RESOLVER_SEL + nodeHex) ?: return cache(revCache, a, null)
        val resolverAddrHex = "" + resolverReturn.removePrefix("").takeLast(40)
        if (resolverAddrHex.equals("" + "0".repeat(40), ignoreCase = true)) {
            return cache(revCache, a, null)
        }

        // 2. resolver.name(node) → string ABI-encoded return.
        val nameReturn = ethCall(resolverAddrHex, NAME_SEL + nodeHex) ?: return cache(revCache, a, null)
        val candidate = decodeAbiString(nameReturn) ?: return cache(revCache, a, null)

        // 3. Confirm forward resolution agrees.
        val forward = resolve(candidate)
        val verified = forward != null && forward.equals("" + a, ignoreCase = true)
        return cache(revCache, a, if (verified) candidate else null)
    }
}
