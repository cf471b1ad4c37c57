/*
 * Builds ABI calldata for a guardian registry contract and sends it as a transaction on Base,
 * whose chain id is 8453. Each action checks its inputs, joins a function selector with 32-byte
 * argument words, and hands the hex to submitTransaction inside runCatching, so errors come back
 * as a failed Result. submitTransaction either passes the call to a gasless relay or signs it
 * locally. The local path calls rpcCall three times in a fixed order: nonce, gas price, then
 * broadcast of the signed bytes.
 */
package app.chat2

import android.content.Context
import android.util.Log
import com.bratenor.messenger.network.GaslessRelay
import com.bratenor.messenger.network.RpcHttp
import java.math.BigInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.web3j.crypto.RawTransaction
import org.web3j.utils.Numeric

/**
 * Repository for guardian recovery via the Guardian Registry contract on
 * Base.  Handles guardian management, recovery cancellation and claims,
 * sent either gasless through a relay or as direct transactions.
 */
class GuardianRepository(private val context: Context) {

    private val json = Json { ignoreUnknownKeys = true }

    private val registryAddress: String = "0x07b69c1C86D3F8A21D6c435d04b99efB9AD37fDD"

    private val rpcUrls: List<String> =
        "https://mainnet.base.org,https://base.llamarpc.com,https://base.publicnode.com,https://base.gateway.tenderly.co,https://base-rpc.publicnode.com,https://1rpc.io/base,https://base.drpc.org,https://base.blockpi.network/v1/rpc/public,https://base.api.onfinality.io/public,https://base.meowrpc.com".split(",").map { it.trim() }

    // Base mainnet chain id
    private val chainId = 8453L

    private val registry by lazy(GuardianRegistryProvider)

    init {
        require(registryAddress.isNotBlank()) { "GUARDIAN_REGISTRY_ADDR not configured" }
    }

    // ── Low-level RPC helpers ─────────────────────────────────────

    fun rpcCall(method: String, params: JsonArray): String? {
        // The request id is fixed at 1, and this body is built once and reused for every endpoint
        // tried.
        val body = json.encodeToString(JsonObject.serializer(), JsonObject(mapOf(
            "jsonrpc" to JsonPrimitive("2.0"),
            "id" to JsonPrimitive(1),
            "method" to JsonPrimitive(method),
            "params" to params
        ))).toRequestBody("application/json".toMediaType())

        // Endpoints are tried in random order. A non-2xx status, an error member, a missing result
        // or any exception moves on to the next URL, and null is returned only after every URL has
        // failed.
        for (url in rpcUrls.shuffled()) {
            try {
                val request = Request.Builder().url(url).post(body).build()
                val client = RpcHttp.builder(10L, 5L).build()
                client.newCall(request).execute().use { response ->
                    if (!response.isSuccessful) return@use
                    val text = response.body?.string() ?: return@use
                    val root = json.decodeFromString(JsonObject.serializer(), text)
                    root["error"]?.let {
                        Log.w("GuardianRepo", "$url ${it.jsonObject}")
                        return@use
                    }
                    val result = root["result"] ?: return@use
                    // Reading the result as a primitive returns hex quantities or hashes as plain
                    // strings; an object result throws and is caught below.
                    return result.jsonPrimitive.content
                }
            } catch (e: Exception) {
                Log.w("GuardianRepo", "$url ${e.message}")
            }
        }
        return null
    }

    // ── Build & submit ────────────────────────────────────────────

    suspend fun submitTransaction(to: String, data: String, gasLimit: Long, useGasless: Boolean): String {
        if (!useGasless) return sendDirectTransaction(to, data, gasLimit)
        val relay = GaslessRelay(context)
        // getOrThrow rethrows a relay failure, which the caller's runCatching turns into a failed
        // Result.
        return relay.relay(to, data, BigInteger.valueOf(gasLimit)).getOrThrow()
    }

    suspend fun sendDirectTransaction(to: String, data: String, gasLimit: Long): String {
        val signer = HardwareWalletRepository.resolveSigner(context)
        val from = signer.getAddress()
        // The "pending" tag counts transactions still queued, so the new nonce follows them.
        val nonceHex = rpcCall("eth_getTransactionCount", JsonArray(listOf(
            JsonPrimitive(from), JsonPrimitive("pending")
        ))) ?: throw IllegalStateException("nonce fetch failed")
        // The ifEmpty guard turns a bare "0x" into zero, because BigInteger rejects an empty
        // string; for example, "0x1a" parses to 26.
        val nonce = BigInteger(nonceHex.removePrefix("0x").ifEmpty { "0" }, 16)
        val gasPriceHex = rpcCall("eth_gasPrice", JsonArray(listOf()))
            ?: throw IllegalStateException("gasPrice fetch failed")
        val gasPrice = BigInteger(gasPriceHex.removePrefix("0x").ifEmpty { "0" }, 16)

        // This is a legacy gas-price transaction that carries zero value.
        val rawTx = RawTransaction.createTransaction(
            nonce, gasPrice, BigInteger.valueOf(gasLimit), to, BigInteger.ZERO, data
        )
        // Passing the chain id ties the signature to Base under EIP-155 replay protection.
        val signed = signer.signTransaction(rawTx, chainId)
        val signedHex = Numeric.toHexString(signed)
        val txHash = rpcCall("eth_sendRawTransaction", JsonArray(listOf(JsonPrimitive(signedHex))))
            ?: throw IllegalStateException("broadcast failed")
        Log.i("GuardianRepo", "Direct tx $txHash ($data)")
        return txHash
    }

    // ── ABI encoding ──────────────────────────────────────────────

    companion object {
        fun functionSelector(sig: String): String {
            val hash = org.web3j.crypto.Hash.sha3(sig.toByteArray(java.nio.charset.StandardCharsets.US_ASCII))
            // The selector is the first four bytes of the Keccak-256 hash, written as eight hex
            // characters without a prefix.
            return Numeric.toHexStringNoPrefix(hash.copyOfRange(0, 4))
        }
        /**
         * The value is left-padded to 64 hex characters, one 32-byte word; for example, 96 becomes
         * 62 zeros followed by "60".
         */
        fun encodeUint256(value: BigInteger): String = value.toString(16).padStart(64, '0')
    }

    // ── Actions ───────────────────────────────────────────────────

    suspend fun setGuardians2(guardians: List<String>, threshold: Int, timelock: Long): Result<String> = runCatching {
        require(guardians.size in 1..10) { "1..10 guardians required" }
        require(threshold in 1..guardians.size) { "threshold must be 1..guardians" }
        // The timelock is in seconds: 86400 is one day and 2592000 is 30 days.
        require(timelock in 86400L..2592000L) { "timelock 1..30 days" }

        val selector = functionSelector("setGuardians(address[],uint16,uint32)")
        // Each address is left-padded to a full 32-byte word.
        val arrayData = guardians.joinToString("") { it.removePrefix("0x").lowercase().padStart(64, '0') }
        // The head holds three words (offset, threshold, timelock) of 32 bytes each, so 96 points
        // to the array length word that follows them.
        val offset = encodeUint256(BigInteger.valueOf(96))

        // Two guardians give 8 selector characters plus 6 words of 64 characters, which is 392 hex
        // characters.
        val encoded = buildString {
            append(selector)
            append(offset)
            append(encodeUint256(BigInteger.valueOf(threshold.toLong())))
            append(encodeUint256(BigInteger.valueOf(timelock)))
            append(encodeUint256(BigInteger.valueOf(guardians.size.toLong())))
            append(arrayData)
        }
        submitTransaction(registryAddress, "0x$encoded", 300_000L, useGasless = false)
    }

    suspend fun clearGuardians2(): Result<String> = runCatching {
        val selector = functionSelector("clearGuardians()")
        submitTransaction(registryAddress, "0x$selector", 80_000L, useGasless = false)
    }

    suspend fun claimRecovery2(newOwner: String, useGasless: Boolean): Result<String> = runCatching {
        val selector = functionSelector("claimRecovery(address)")
        // The new owner address is encoded as one left-padded 32-byte word after the selector.
        val ownerArg = newOwner.removePrefix("0x").lowercase().padStart(64, '0')
        val data = "0x$selector$ownerArg"
        // This is the only action that passes the caller's gasless choice through; the others send
        // direct transactions.
        submitTransaction(registryAddress, data, 200_000L, useGasless)
    }

    suspend fun cancelRecovery2(): Result<String> = runCatching {
        val selector = functionSelector("cancelRecovery()")
        submitTransaction(registryAddress, "0x$selector", 100_000L, useGasless = false)
    }
}
