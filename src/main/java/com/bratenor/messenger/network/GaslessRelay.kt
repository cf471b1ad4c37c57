/*
 * Builds, signs and submits a gasless forwarded contract call. relay reads the server's gasless
 * config and checks the target, then resolves a signer. It reads that signer's forwarder nonce
 * through a JSON-RPC eth_call and hashes the request as EIP-712 typed data. The signer signs that
 * digest, the signature is packed into 65 bytes, and the server receives it together with the same
 * request fields and answers with a transaction hash. The nonce and deadline must be fixed before
 * hashing, and the values hashed must equal the values sent.
 */
package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import app.chat2.HardwareWalletRepository
import java.math.BigInteger
import java.nio.charset.StandardCharsets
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
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric

/**
 * Gasless meta-transaction helper.
 *
 * Signs an EIP-712 ForwardRequest and posts it to the relayer.
 *
 * Only works when the configured signer supports `signBytes` (software-key
 * signers). Signers that throw `UnsupportedOperationException` make the relay
 * fail with an `IllegalStateException`.
 */
class GaslessRelay(private val ctx: Context) {

    companion object {
        private const val TAG = "GaslessRelay"
    }

    /** JSON-RPC endpoints used solely for eth_call on the forwarder's nonce mapping. */
    private val rpcUrls = listOf(
        "https://mainnet.base.org",
        "https://base.llamarpc.com",
        "https://base.publicnode.com",
        "https://base.gateway.tenderly.co",
        "https://base-rpc.publicnode.com",
        "https://1rpc.io/base",
        "https://base.drpc.org",
        "https://base.blockpi.network/v1/rpc/public",
        "https://base.api.onfinality.io/public",
        "https://base.meowrpc.com",
    )

    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Posts one eth_call against the latest block and returns the raw hex result, or null when the
     * HTTP status is not successful, the body is missing or the reply holds an error object. The
     * same request body object is handed to every run of the lambda passed to RpcPool.execute.
     */
    private suspend fun ethCall(to: String, data: String): String? {
        val body = buildJsonObject {
            put("jsonrpc", "2.0")
            put("id", 1)
            put("method", "eth_call")
            put("params", buildJsonArray {
                add(buildJsonObject { put("to", to); put("data", data) })
                add(JsonPrimitive("latest"))
            })
        }.toString()
        val m = "application/json".toMediaType()
        val requestBody = body.toRequestBody(m)
        return RpcPool.execute(rpcUrls) { rpc ->
            withContext(Dispatchers.IO) {
                val httpClient = http()
                val req = Request.Builder().url(rpc).post(requestBody).build()
                httpClient.newCall(req).execute().use { r ->
                    if (!r.isSuccessful) return@withContext null
                    val text = r.body?.string() ?: return@withContext null
                    val obj = json.decodeFromString(JsonObject.serializer(), text)
                    // A JSON-RPC error object means no usable result
                    if (obj["error"]?.jsonObject != null) return@withContext null
                    obj["result"]?.jsonPrimitive?.content
                }
            }
        }
    }

    private suspend fun fetchNonce(forwarder: String, from: String): BigInteger? {
        // nonces(address) selector = 0x7ecebe00
        val padded = from.removePrefix("0x").lowercase().padStart(64, '0')
        val res = ethCall(forwarder, "0x7ecebe00$padded") ?: return null
        val clean = res.removePrefix("0x")
        // A bare "0x" result would make the BigInteger constructor throw on an empty string, so it
        // is read as nonce zero instead.
        if (clean.isEmpty()) return BigInteger.ZERO
        return BigInteger(clean, 16)
    }

    /**
     * Builds the EIP-712 digest client-side. Domain and typeHash must match the
     * forwarder contract or signatures will be rejected on-chain.
     */
    private fun computeEip712Digest(
        forwarder: String,
        chainId: Long,
        from: String,
        to: String,
        value: BigInteger,
        gas: BigInteger,
        nonce: BigInteger,
        deadline: Long,
        data: ByteArray,
    ): ByteArray {
        // Domain separator
        val domainTypeHash = Hash.sha3(
            "EIP712Domain(string name,string version,uint256 chainId,address verifyingContract)"
                .toByteArray(StandardCharsets.UTF_8)
        )
        val nameHash = Hash.sha3("RFMForwarder".toByteArray(StandardCharsets.UTF_8))
        val versionHash = Hash.sha3("1".toByteArray(StandardCharsets.UTF_8))
        // Five 32-byte words are hashed into the domain separator: the type hash, the name hash,
        // the version hash, the chain id as a uint256 and the left-padded forwarder address.
        val domainEncoded = domainTypeHash + nameHash + versionHash +
            encodeUint256(BigInteger.valueOf(chainId)) +
            encodeAddress(forwarder)
        val domainSeparator = Hash.sha3(domainEncoded)
        // Struct hash
        val structTypeHash = Hash.sha3(
            "ForwardRequest(address from,address to,uint256 value,uint256 gas,uint256 nonce,uint48 deadline,bytes data)"
                .toByteArray(StandardCharsets.UTF_8)
        )
        // The dynamic bytes field is encoded as its Keccak hash, so calldata of any length fills
        // exactly one 32-byte slot.
        val dataHash = Hash.sha3(data)
        val structEncoded = structTypeHash +
            encodeAddress(from) +
            encodeAddress(to) +
            encodeUint256(value) +
            encodeUint256(gas) +
            encodeUint256(nonce) +
            encodeUint256(BigInteger.valueOf(deadline)) +
            dataHash
        val structHash = Hash.sha3(structEncoded)
        // \x19\x01 || domainSeparator || structHash
        val full = byteArrayOf(0x19.toByte(), 0x01.toByte()) + domainSeparator + structHash
        return Hash.sha3(full)
    }

    /**
     * Left-pads to 40 hex digits and puts the resulting 20 bytes in the last 20 of a 32-byte word.
     * For example, "0x1" gives 31 zero bytes followed by 0x01.
     */
    private fun encodeAddress(addr: String): ByteArray {
        val hex = addr.removePrefix("0x").lowercase().padStart(40, '0')
        val out = ByteArray(32)
        val bytes = hexToBytes(hex)
        System.arraycopy(bytes, 0, out, 12, 20)
        return out
    }

    private fun encodeUint256(v: BigInteger): ByteArray {
        // toByteArray is signed big-endian, so 2^255 comes back as 33 bytes with a leading 0x00.
        // The else branch keeps the last 32 bytes, which drops that sign byte. Shorter values are
        // right-aligned behind zero bytes.
        val bytes = v.toByteArray()
        val out = ByteArray(32)
        if (bytes.size <= 32) {
            System.arraycopy(bytes, 0, out, 32 - bytes.size, bytes.size)
        } else {
            System.arraycopy(bytes, bytes.size - 32, out, 0, 32)
        }
        return out
    }

    /**
     * Reads two hex digits per byte, high nibble first, and accepts input with or without the 0x
     * prefix. For example, "0a1f" gives 0x0a, 0x1f.
     */
    private fun hexToBytes(hex: String): ByteArray {
        val clean = hex.removePrefix("0x")
        val out = ByteArray(clean.length / 2)
        for (i in out.indices) {
            val hi = Character.digit(clean[i * 2], 16)
            val lo = Character.digit(clean[i * 2 + 1], 16)
            out[i] = ((hi shl 4) + lo).toByte()
        }
        return out
    }

    private fun http(): OkHttpClient = RpcHttp.builder(10L, 5L).build()

    /**
     * Relay a contract call via the server's forwarder.
     *
     * @param target Destination contract (must be in the server's target list when that list is non-empty).
     * @param callData Hex-encoded function call.
     * @param gasLimit Gas budget for the forwarded call.
     * @param deadlineSeconds Seconds from now until the signed request expires.
     * @return the relayer-submitted tx hash, or a failure (e.g. an IllegalStateException
     *   if the signer can't hand over raw bytes).
     */
    suspend fun relay(
        target: String,
        callData: String,
        gasLimit: BigInteger = BigInteger.valueOf(300_000),
        deadlineSeconds: Long = 600,
    ): Result<String> = runCatching {
        val api = ApiClient.get(ctx)
        val cfg = api.getGaslessConfig()
        val forwarder = cfg.forwarder
        val chainId = cfg.chainId
        // require throws IllegalArgumentException, and runCatching turns it into a failed Result,
        // just like every other exception thrown below.
        require(cfg.enabled && !forwarder.isNullOrBlank() && chainId != null) {
            "Gasless relay not available on this server"
        }
        // An empty target list sponsors any target. Otherwise the comparison ignores case, so
        // checksummed and lowercase forms of one address both pass.
        cfg.targets.takeIf { it.isNotEmpty() }?.let { allowed ->
            check(allowed.any { it.equals(target, ignoreCase = true) }) {
                "Target $target not sponsored by server"
            }
        }

        val signer = HardwareWalletRepository.resolveSigner(ctx)
        val from = signer.getAddress()
        val chainIdL = chainId.toLong()

        // The nonce is read from the forwarder for the signer's own address right before signing,
        // because it is part of the signed struct.
        val nonce = fetchNonce(forwarder, from) ?: error("Could not fetch forwarder nonce")
        // The deadline is in Unix seconds. With the default and a current time of T seconds, it
        // becomes T + 600.
        val deadline = System.currentTimeMillis() / 1000 + deadlineSeconds

        val digest = withContext(Dispatchers.Default) {
            computeEip712Digest(
                forwarder = forwarder,
                chainId = chainIdL,
                from = from,
                to = target,
                value = BigInteger.ZERO,
                gas = gasLimit,
                nonce = nonce,
                deadline = deadline,
                data = hexToBytes(callData),
            )
        }
        // If signBytes returns some other type, the cast throws ClassCastException, which
        // runCatching reports as a failure like any other.
        val sig = try {
            signer.signBytes(digest) as Sign.SignatureData
        } catch (e: UnsupportedOperationException) {
            throw IllegalStateException(
                "Gasless relay requires software signing; switch to mnemonic " +
                    "signer or sign this tx directly on-chain.", e
            )
        }

        // The DTO repeats the from, target, zero value, gas and deadline that went into the
        // digest, with the uint256 values as decimal strings. The calldata gets a 0x prefix if it
        // was missing.
        val dto = ForwardRequestDto(
            from = from,
            to = target,
            value = BigInteger.ZERO.toString(10),
            gas = gasLimit.toString(10),
            deadline = deadline,
            data = if (callData.startsWith("0x")) callData else "0x$callData",
            signature = serializeSig(sig),
        )
        // The returned txHash becomes the success value of the Result.
        val result = ApiClient.get(ctx).gaslessRelay(GaslessRelayRequest(dto))
        Log.i(TAG, "Gasless tx submitted: ${result.txHash}")
        result.txHash
    }

    /**
     * Packs r into bytes 0 to 31, s into bytes 32 to 63 and the first byte of v into byte 64.
     * Numeric.toHexString then renders the 65 bytes as 0x-prefixed hex.
     */
    private fun serializeSig(sig: Sign.SignatureData): String {
        val r = sig.r
        val s = sig.s
        val v = sig.v
        val out = ByteArray(65)
        System.arraycopy(r, 0, out, 0, 32)
        System.arraycopy(s, 0, out, 32, 32)
        out[64] = v[0]
        return Numeric.toHexString(out)
    }
}
