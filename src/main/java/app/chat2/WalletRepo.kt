/*
 * Wraps JSON-RPC access to an EVM chain for the wallet: balance and block reads, signing and
 * broadcasting of native, token, attestation and raw-call transactions, custom token storage, and
 * history and price lookups from an explorer API. Every chain call goes through rpcString or
 * rpcCall, which post one JSON-RPC body to the URLs of rpcUrls in random order until one answers.
 * Reads of several contracts are batched by multicall into one eth_call. Send methods follow one
 * order: fetch the pending nonce and gas price, build a RawTransaction, sign it for chainId with
 * the signer from HardwareWalletRepository, then pass the bytes to broadcastRawTransaction. Custom
 * tokens are shared state: a JSON array under the "custom" key of the wallet_tokens preferences,
 * read by getCustomTokens and rewritten whole by addCustomToken.
 */
package app.chat2

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import app.core.AbiCodec
import app.wallet.Identity
import app.wallet3.Call
import app.wallet3.Direction
import app.wallet3.Result
import app.wallet3.Token
import app.wallet3.TokenRegistry
import app.wallet3.TxStatus
import app.wallet3.TxUtils
import app.wallet3.WalletTx
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.RpcHttp
import java.math.BigInteger
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.web3j.crypto.Hash
import org.web3j.crypto.RawTransaction
import org.web3j.utils.Numeric

class WalletRepo(private val ctx: Context) {
    /**
     * Node and explorer replies carry more fields than are read here, so unknown keys are ignored
     * instead of failing the decode.
     */
    internal val json = Json { ignoreUnknownKeys = true }

    // With the nora.node setting the chain is asked on that node (its api/rpc/relay), not on the public hosts.
    internal val rpcUrls = ApiClient.localNode?.let { listOf(it + "api/rpc/relay") } ?: "https://mainnet.base.org,https://base.llamarpc.com,https://base.publicnode.com,https://base.gateway.tenderly.co,https://base-rpc.publicnode.com,https://1rpc.io/base,https://base.drpc.org,https://base.blockpi.network/v1/rpc/public,https://base.api.onfinality.io/public,https://base.meowrpc.com"
        .split(',').map { it.trim() }

    /**
     * Passed to every signTransaction call, so signatures are bound to this chain; getKnownTokens
     * and getTransactionHistory also branch on it.
     */
    private val chainId = 8453L

    private val usdcAddress = "0x833589fCD6eDb6E08f4c7C32D4f71b54bdA02913"

    /**
     * Lazy so the preferences file is opened only when custom tokens are first read or written.
     */
    private val prefs: SharedPreferences by lazy { ctx.getSharedPreferences("wallet_tokens", Context.MODE_PRIVATE) }

    private val attestContract = "0x4200000000000000000000000000000000000021"
    private val schemaUid = "0x2f4870982377053715ea597b9183cc3862faf6e0348b09842993100a9be57afe"
    private val keyRegistry = "0xC4d885cc7EE884af0E4c7E40A8d3AEBEd8Ed7920"
    /**
     * Prepended to the 64-hex-character key hash in revokeKey to form the call data sent to
     * keyRegistry.
     */
    private val revokeSelector = "0x572f2210"

    companion object {
        /**
         * Builds a fresh client per call; every request in this class, RPC or explorer, goes
         * through it.
         */
        fun createHttpClient(): OkHttpClient = RpcHttp.builder(10L, 5L).build()
    }

    /**
     * Resolved on each call, so the address always matches the signer that the send methods use.
     */
    fun getAddress(): String = HardwareWalletRepository.resolveSigner(ctx).getAddress()

    /**
     * Returns the first non-null string result. A non-2xx reply, an empty body, an "error" member
     * or an exception only logs and moves on to the next URL. An object or array result makes
     * jsonPrimitive throw, which the catch also treats as a failed URL, so this suits only scalar
     * hex results; null means every URL failed.
     */
    private suspend fun rpcString(method: String, params: JsonArray): String? {
        val body = JsonObject(mapOf(
            "jsonrpc" to JsonPrimitive("2.0"),
            "id" to JsonPrimitive(1),
            "method" to JsonPrimitive(method),
            "params" to params
        )).toString().toRequestBody("application/json".toMediaType())
        // Shuffled per call, so load spreads across the hosts and an unreachable host is not
        // always tried first.
        for (url in rpcUrls.shuffled()) {
            try {
                val req = Request.Builder().url(url).post(body).build()
                createHttpClient().newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) { Log.w("WalletRepo", "$url HTTP ${resp.code}"); return@use }
                    val obj = json.decodeFromString(JsonObject.serializer(), resp.body?.string() ?: return@use)
                    val error = obj["error"]
                    if (error != null) { Log.w("WalletRepo", "$url error: ${error.jsonObject}"); return@use }
                    // A missing "result" member falls through and the next URL is tried.
                    obj["result"]?.jsonPrimitive?.content?.let { return it }
                }
            } catch (e: Exception) { Log.w("WalletRepo", "$url failed: ${e.message}") }
        }
        return null
    }

    // Like rpcString, but keeps the raw result and the last node error message.
    private fun rpcCall(method: String, params: JsonArray, nullResultFails: Boolean): CallResult {
        // The same request body is reused for every URL, since an OkHttp RequestBody built from a
        // string can be written more than once.
        val body = JsonObject(mapOf(
            "jsonrpc" to JsonPrimitive("2.0"),
            "id" to JsonPrimitive(1),
            "method" to JsonPrimitive(method),
            "params" to params
        )).toString().toRequestBody("application/json".toMediaType())
        // Only the last node error is kept; an earlier node's message is overwritten by a later
        // one.
        var lastError: String? = null
        for (url in rpcUrls.shuffled()) {
            try {
                val req = Request.Builder().url(url).post(body).build()
                createHttpClient().newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) return@use
                    val obj = json.decodeFromString(JsonObject.serializer(), resp.body?.string() ?: return@use)
                    val error = obj["error"]
                    if (error != null) {
                        val message = (error as? JsonObject)?.get("message")?.jsonPrimitive?.content
                        lastError = message ?: error.toString()
                        return@use
                    }
                    // With nullResultFails false a null result still counts as success, which fits
                    // eth_sendRawTransaction; with true, a node that has not seen a hash yet leads
                    // to the next URL.
                    val result = obj["result"] ?: JsonNull
                    if (result is JsonNull && nullResultFails) return@use
                    return CallResult.Ok(result)
                }
            } catch (e: Exception) { Log.w("WalletRepo", "$url failed: ${e.message}") }
        }
        // Err means at least one node answered with an error; Fail means none answered usably.
        // broadcastRawTransaction treats the two cases differently.
        return lastError?.let { CallResult.Err(it) } ?: CallResult.Fail
    }

    private suspend fun ethCall(to: String, data: String): String? = rpcString("eth_call", JsonArray(listOf(JsonObject(mapOf("to" to JsonPrimitive(to), "data" to JsonPrimitive(data))), JsonPrimitive("latest"))))
    /**
     * The result is a hex wei amount; "0x" alone parses to zero through parseHexBigInteger.
     */
    suspend fun getEthBalance(address: String): BigInteger? = rpcString("eth_getBalance", JsonArray(listOf(JsonPrimitive(address), JsonPrimitive("latest"))))?.parseHexBigInteger()
    /**
     * Example: "0x1a" becomes 26. A malformed value gives null instead of throwing.
     */
    suspend fun getBlockNumber(): Long? = rpcString("eth_blockNumber", JsonArray(emptyList()))?.let {
        runCatching { it.removePrefix("0x").toLong(16) }.getOrNull()
    }
    /**
     * Reads the USDC balance of address by eth_call with a selector and the address word; null
     * when no node answers.
     */
    suspend fun getTokenBalance(address: String): BigInteger? {
        if (usdcAddress.isEmpty()) return null
        val selector = "0x70a08231"
        val addressParam = AbiCodec.normalizeAddress(address)
        val call = selector + addressParam
        val hex = ethCall(usdcAddress, call) ?: return null
        return AbiCodec.decodeUint256(hex)
    }
    /**
     * All failures, including the require check and the error() calls, end up as a failed
     * kotlin.Result, not a thrown exception.
     */
    suspend fun sendEth(to: String, amountInWei: BigInteger): kotlin.Result<String> = runCatching {
        require(to.startsWith("0x") && to.length == 42) { "Invalid recipient" }
        val from = getAddress()
        val nonceHex = rpcString("eth_getTransactionCount", JsonArray(listOf(JsonPrimitive(from), JsonPrimitive("pending")))) ?: error("nonce fetch failed")
        val nonce = nonceHex.parseHexBigInteger()
        val gasPriceHex = rpcString("eth_gasPrice", JsonArray(emptyList())) ?: error("gasPrice fetch failed")
        val gasPrice = gasPriceHex.parseHexBigInteger()
        // 21000 is a fixed gas limit with no estimate, so this path only covers plain value
        // transfers.
        val tx = RawTransaction.createEtherTransaction(nonce, gasPrice, BigInteger.valueOf(21000), to, amountInWei)
        val signer = HardwareWalletRepository.resolveSigner(ctx)
        val signed = signer.signTransaction(tx, chainId)
        val txHash = broadcastRawTransaction(signed)
        Log.i("WalletRepo", "sendEth $from → $to ${amountInWei}wei tx=$txHash")
        txHash
    }

    /**
     * nonce lets a caller give its own nonce, for example to queue several sends without waiting
     * for the pending count to change; null fetches it through getNonce.
     */
    suspend fun sendToken(token: Token, to: String, amount: BigInteger, nonce: BigInteger?): kotlin.Result<String> = runCatching {
        // A token with no contract address is native ETH and is sent through sendEth; that path
        // skips the amount and recipient checks below.
        val contract = token.address ?: return@runCatching sendEth(to, amount).getOrThrow()
        require(TokenRegistry.isEvmAddress(to)) { "Invalid recipient" }
        require(amount.signum() > 0) { "Amount must be greater than zero" }
        val from = getAddress()
        val data = "0xa9059cbb" + AbiCodec.normalizeAddress(to) + AbiCodec.encodeUint256(amount)
        // The explicit parentheses make a failed fetch raise an error only when no nonce was
        // given.
        val txNonce = nonce ?: (getNonce() ?: error("nonce fetch failed"))
        val gasPriceHex = rpcString("eth_gasPrice", JsonArray(emptyList())) ?: error("gasPrice fetch failed")
        val gasPrice = gasPriceHex.parseHexBigInteger()
        val estimateParams = JsonArray(listOf(JsonObject(mapOf(
            "from" to JsonPrimitive(from), "to" to JsonPrimitive(contract), "data" to JsonPrimitive(data)
        ))))
        // A null estimate usually means the node expects the call to revert, so the method stops
        // before signing.
        val estimateHex = rpcString("eth_estimateGas", estimateParams)
            ?: error("The ${token.ticker} transfer would fail — check the balance and the recipient")
        // 30% headroom over the estimate, but never below 60k.
        val gasLimit = estimateHex.parseHexBigInteger().multiply(BigInteger.valueOf(13)).divide(BigInteger.TEN)
            .max(BigInteger.valueOf(60000L))
        // An unreadable balance counts as zero, so the fee check fails unless the gas price is
        // zero. Example: gasLimit 65000 at 1 gwei needs at least 65,000 gwei.
        val ethBalance = getEthBalance(from) ?: BigInteger.ZERO
        require(ethBalance >= gasLimit.multiply(gasPrice)) { "Not enough ETH for the network fee" }
        val tx = RawTransaction.createTransaction(txNonce, gasPrice, gasLimit, contract, BigInteger.ZERO, data)
        val signer = HardwareWalletRepository.resolveSigner(ctx)
        val signed = signer.signTransaction(tx, chainId)
        val txHash = broadcastRawTransaction(signed)
        Log.i("WalletRepo", "sendToken ${token.ticker} $from → $to $amount tx=$txHash")
        txHash
    }

    /**
     * dataWord is the one 32-byte value placed in the payload after the recipient word; the
     * returned string is the transaction hash.
     */
    suspend fun attest(recipient: String, dataWord: String): kotlin.Result<String> = runCatching {
        // ABI-encoded call: schema word, offset of the request, then the request words.
        val schemaWord = schemaUid.removePrefix("0x").lowercase(Locale.ROOT).padStart(64, '0')
        val recipientWord = recipient.removePrefix("0x").lowercase(Locale.ROOT).padStart(64, '0')
        val shortZero = "0".padStart(16, '0')
        // Yields a 64-character word whose value is 1.
        val oneWord = "0".padStart(64, '0').dropLast(1) + "1"
        val payload = recipientWord + dataWord.removePrefix("0x").padStart(64, '0')
        // The request is a run of 32-byte words; payload is the recipient word followed by
        // dataWord padded on the left to 64 characters.
        val request = recipientWord + shortZero.padStart(64, '0') + "0".padStart(64, '0') + oneWord +
            "0".padStart(64, '0') + "a0".padStart(64, '0') + "0".padStart(64, '0') + "40".padStart(64, '0') + payload
        // The "40" word after the schema is the offset in bytes from the start of the arguments to
        // request, which begins right after these two words.
        val data = "0xf17325e7" + schemaWord + "40".padStart(64, '0') + request
        val from = getAddress()
        val nonceHex = rpcString("eth_getTransactionCount", JsonArray(listOf(JsonPrimitive(from), JsonPrimitive("pending")))) ?: error("nonce fetch failed")
        val nonce = nonceHex.parseHexBigInteger()
        val gasPriceHex = rpcString("eth_gasPrice", JsonArray(emptyList())) ?: error("gasPrice fetch failed")
        val gasPrice = gasPriceHex.parseHexBigInteger()
        // Fixed 200000 gas with no estimate; a call needing more will fail on chain after
        // broadcast.
        val tx = RawTransaction.createTransaction(nonce, gasPrice, BigInteger.valueOf(200000L), attestContract, BigInteger.ZERO, data)
        val signer = HardwareWalletRepository.resolveSigner(ctx)
        val signed = signer.signTransaction(tx, chainId)
        broadcastRawTransaction(signed)
    }

    /**
     * Generic send of call data with the caller's gas limit, zero value and no balance check; used
     * by revokeKey.
     */
    suspend fun sendTransactionWithGas(data: String, to: String, gasLimit: Long): kotlin.Result<String> = runCatching {
        val from = getAddress()
        val nonceHex = rpcString("eth_getTransactionCount", JsonArray(listOf(JsonPrimitive(from), JsonPrimitive("pending")))) ?: error("nonce fetch failed")
        val nonce = nonceHex.parseHexBigInteger()
        val gasPriceHex = rpcString("eth_gasPrice", JsonArray(emptyList())) ?: error("gasPrice fetch failed")
        val gasPrice = gasPriceHex.parseHexBigInteger()
        val tx = RawTransaction.createTransaction(nonce, gasPrice, BigInteger.valueOf(gasLimit), to, BigInteger.ZERO, data)
        val signer = HardwareWalletRepository.resolveSigner(ctx)
        val signed = signer.signTransaction(tx, chainId)
        broadcastRawTransaction(signed)
    }
    /**
     * Nonce from the "pending" count, so transactions still in the pool are counted; null on
     * network or parse failure.
     */
    suspend fun getNonce(): BigInteger? {
        val hex = rpcString("eth_getTransactionCount", JsonArray(listOf(JsonPrimitive(getAddress()), JsonPrimitive("pending")))) ?: return null
        return runCatching { hex.parseHexBigInteger() }.getOrNull()
    }
    /**
     * Returns the hash once the node accepts or already knows the transaction. The hash is the
     * Keccak hash of the signed bytes, computed locally, so it is known even when the send reply
     * is lost.
     */
    suspend fun broadcastRawTransaction(bytes: ByteArray): String {
        val signedHex = Numeric.toHexString(bytes)
        val txHash = Numeric.toHexString(Hash.sha3(bytes))
        // Up to three rounds, with a 3-second wait between them, so at most about 6 seconds of
        // waiting plus request time.
        for (attempt in 0 until 3) {
            val sent = rpcCall("eth_sendRawTransaction", JsonArray(listOf(JsonPrimitive(signedHex))), false)
            if (sent is CallResult.Ok) return txHash
            val rejected = sent is CallResult.Err
            val msg = (sent as? CallResult.Err)?.msg ?: ""
            val lower = msg.lowercase(Locale.ROOT)
            // A node that already has the transaction is treated as success, since resending the
            // same signed bytes cannot create a second transfer.
            if ("already known" in lower || "known transaction" in lower || "alreadyknown" in lower) return txHash
            // The node may have taken the transaction even though the send call failed.
            val lookup = rpcCall("eth_getTransactionByHash", JsonArray(listOf(JsonPrimitive(txHash))), true)
            // The lookup passes nullResultFails true, so a node that does not know the hash yet is
            // skipped and the next URL is asked.
            if (lookup is CallResult.Ok && lookup.result is JsonObject) return txHash
            // A node error that does not mention a timeout, such as a low fee or a bad nonce, ends
            // the loop with the node's message. A Fail, or a timeout error, leads to another
            // round.
            if (rejected && "timeout" !in lower) throw IllegalStateException(msg)
            if (attempt + 1 < 3) delay(3_000L)
        }
        // Reached only when no round got a positive answer; the transaction may still land, so the
        // message warns against sending it again.
        error("Couldn't confirm that the transfer reached Base. Don't send it again yet — check the wallet history in a minute.")
    }

    /**
     * Any failure to parse the stored JSON gives an empty list instead of an exception.
     */
    fun getCustomTokens(): List<Token> = runCatching {
        val array = JSONArray(prefs.getString("custom", "[]"))
        (0 until array.length()).mapNotNull { i ->
            val obj = array.optJSONObject(i) ?: return@mapNotNull null
            // Entries without a valid address are dropped; symbol and name are cut to 16 and 48
            // characters, and decimals are clamped to 0..36, defaulting to 18.
            val address = obj.optString("address").takeIf { TokenRegistry.isEvmAddress(it) } ?: return@mapNotNull null
            Token(obj.optString("symbol").take(16), obj.optString("name").take(48), address,
                obj.optInt("decimals", 18).coerceIn(0, 36), custom = true)
        }
    }.getOrElse { emptyList() }

    /**
     * Returns the token on success, or null for an invalid address, a failed multicall, or a
     * missing symbol or decimals.
     */
    suspend fun addCustomToken(address: String): Token? {
        if (!TokenRegistry.isEvmAddress(address)) return null
        // A token already known, by address ignoring case, is returned as is and nothing is
        // written.
        getKnownTokens().firstOrNull { it.address.equals(address, true) }?.let { return it }
        // symbol(), name(), decimals()
        val results = multicall(listOf(Call(address, "0x95d89b41"), Call(address, "0x06fdde03"),
            Call(address, "0x313ce567"))) ?: return null
        // Symbol and decimals are required; name falls back to the symbol when its call fails.
        val symbol = results.getOrNull(0)?.takeIf { it.success }?.let { AbiCodec.decodeString(it.data) } ?: return null
        val name = results.getOrNull(1)?.takeIf { it.success }?.let { AbiCodec.decodeString(it.data) } ?: symbol
        val decimals = results.getOrNull(2)?.takeIf { it.success }?.let { AbiCodec.decodeUint256(it.data) }?.toInt()
            ?: return null
        // Same 0..36 range that getCustomTokens clamps to when reading back.
        if (decimals < 0 || decimals >= 37) return null
        val token = Token(symbol, name, address, decimals, custom = true)
        // The stored list is rebuilt from what getCustomTokens returns plus the new token, so
        // entries that failed to parse are dropped from storage here.
        val array = JSONArray()
        for (t in getCustomTokens() + token) {
            array.put(JSONObject().put("address", t.address).put("symbol", t.ticker)
                .put("name", t.name).put("decimals", t.decimals))
        }
        prefs.edit().putString("custom", array.toString()).apply()
        return token
    }

    /**
     * With chainId 8453 the list is the custom tokens first, then the registry tokens; otherwise
     * only ETH and USDC.
     */
    fun getKnownTokens(): List<Token> {
        if (chainId != 8453L) {
            val usdc = usdcAddress.takeIf(String::isNotEmpty)?.let { Token("USDC", "USD Coin", it, 6, visible = true) }
            return listOfNotNull(TokenRegistry.ETH, usdc)
        }
        // Custom tokens whose key matches a registry token are left out, so the registry entry
        // wins.
        val custom = getCustomTokens().filterNot { c -> (TokenRegistry.tokens as List<Token>).any { it.key == c.key } }
        return custom + TokenRegistry.tokens as List<Token>
    }

    /**
     * Prefers the known-list entry for the USDC address so its flags match the token list;
     * otherwise builds a default with 6 decimals.
     */
    fun getUsdcToken(): Token? {
        val usdc = usdcAddress.takeIf { it.isNotEmpty() } ?: return null
        return getKnownTokens().firstOrNull { it.address.equals(usdc, true) }
            ?: Token("USDC", "USD Coin", usdc, 6, visible = true)
    }

    /**
     * Each token maps to one call at the same index. The result map leaves out tokens whose call
     * failed or whose data did not decode, so it can be smaller than tokens; null means the batch
     * itself failed.
     */
    suspend fun getBalances(owner: String, tokens: List<Token>): Map<Token, BigInteger>? {
        val calls = tokens.map { t ->
            val addr = t.address
            // Native ETH has no contract; its balance is read through the multicall contract.
            if (addr == null) Call("0xcA11bde05977b3631167028862bE2a173976CA11", "0x4d2301cc" + AbiCodec.normalizeAddress(owner))
            else Call(addr, "0x70a08231" + AbiCodec.normalizeAddress(owner))
        }
        val results = multicall(calls) ?: return null
        // A mismatch in count would break the index pairing below, so the whole result is
        // discarded.
        if (results.size != tokens.size) return null
        return tokens.indices.mapNotNull { i ->
            val r = results[i].takeIf { it.success } ?: return@mapNotNull null
            AbiCodec.decodeUint256(r.data)?.let { tokens[i] to it }
        }.toMap()
    }

    /**
     * Builds one eth_call to the multicall address. The head is the selector, an offset of 32 to
     * the array and the call count, then one offset per entry, then the entries; results come back
     * through decodeDynamicTuples, and null means the call or the decode failed.
     */
    private suspend fun multicall(calls: List<Call>): List<Result>? {
        val body = StringBuilder("0x82ad56cb")
        body.append(AbiCodec.encodeLong(32L))
        body.append(AbiCodec.encodeLong(calls.size.toLong()))
        // Each entry: target, allowFailure = true, offset of the call data, its length, then the padded data.
        val enc = calls.map { c ->
            val d = c.data.removePrefix("0x")
            // Odd-length hex data makes require throw out of this method, not return null.
            require(d.length % 2 == 0)
            val n = d.length / 2
            // 96 is the offset within an entry from its start to its length word, past the target,
            // flag and offset words. Data is padded right to whole words: 36 bytes become 128 hex
            // characters.
            AbiCodec.normalizeAddress(c.target) + AbiCodec.encodeLong(1L) + AbiCodec.encodeLong(96L) +
                AbiCodec.encodeLong(n.toLong()) + d.padEnd((n + 31) / 32 * 64, '0')
        }
        // Offsets count bytes from the start of the offset list. Example with two 36-byte calls:
        // each entry is 4 words plus 64 bytes, so 192 bytes; the offsets are 64 and 256.
        var off = calls.size * 32L
        for (e in enc) { body.append(AbiCodec.encodeLong(off)); off += e.length / 2 }
        for (e in enc) body.append(e)
        val res = ethCall("0xcA11bde05977b3631167028862bE2a173976CA11", body.toString()) ?: return null
        return runCatching { AbiCodec.decodeDynamicTuples(res) }.getOrNull()
    }

    /**
     * Combines native transfers and ERC-20 transfers from the explorer, newest first. Null when
     * the transaction list can't be fetched; a missing token list only leaves out token entries.
     */
    suspend fun getTransactionHistory(address: String): List<WalletTx>? {
        if (chainId != 8453L) return emptyList()
        val txJson = fetchUrl("https://base.blockscout.com/api/v2/addresses/$address/transactions") ?: return null
        val tokJson = fetchUrl("https://base.blockscout.com/api/v2/addresses/$address/token-transfers?type=ERC-20")

        val eth = (JSONObject(txJson).optJSONArray("items") ?: JSONArray()).let { items ->
            (0 until items.length()).mapNotNull { i ->
                val tx = items.optJSONObject(i) ?: return@mapNotNull null
                val from = TxUtils.txHashOf(tx, "from"); val to = TxUtils.txHashOf(tx, "to")
                // Entries whose direction can't be worked out relative to address are skipped.
                val dir = TxUtils.directionOf(from, to, address) ?: return@mapNotNull null
                val value = tx.optString("value").toBigIntegerOrNull() ?: BigInteger.ZERO
                val status = when (tx.optString("status")) { "ok" -> TxStatus.OK; "error" -> TxStatus.FAILED; else -> TxStatus.PENDING }
                // Zero-value entries are dropped unless they failed, so failed contract calls
                // still show, with their fee.
                if (value.signum() == 0 && status != TxStatus.FAILED) return@mapNotNull null
                val fee = tx.optJSONObject("fee")?.optString("value")?.toBigIntegerOrNull()
                // The counterparty is the sender for incoming entries and the recipient otherwise;
                // the fee is shown only when the wallet paid it.
                WalletTx(tx.optString("hash"), TxUtils.parseTimeMs(tx.optString("timestamp")), TokenRegistry.ETH, value,
                    dir, if (dir == Direction.IN) from else to, status, if (dir != Direction.IN) fee else null)
            }
        }

        val token = if (tokJson == null) emptyList() else {
            val known = getKnownTokens()
            (JSONObject(tokJson).optJSONArray("items") ?: JSONArray()).let { items ->
                (0 until items.length()).mapNotNull { i ->
                    val tr = items.optJSONObject(i) ?: return@mapNotNull null
                    val addr = tr.optJSONObject("token")?.let { it.optString("address_hash").ifEmpty { it.optString("address") } }.orEmpty()
                    // Transfers of tokens not in getKnownTokens are skipped, and token entries are
                    // always marked OK with no fee.
                    val token = known.firstOrNull { it.address.equals(addr, true) } ?: return@mapNotNull null
                    val from = TxUtils.txHashOf(tr, "from"); val to = TxUtils.txHashOf(tr, "to")
                    val dir = TxUtils.directionOf(from, to, address) ?: return@mapNotNull null
                    val amount = tr.optJSONObject("total")?.optString("value")?.toBigIntegerOrNull() ?: return@mapNotNull null
                    WalletTx(tr.optString("transaction_hash"), TxUtils.parseTimeMs(tr.optString("timestamp")), token, amount,
                        dir, if (dir == Direction.IN) from else to, TxStatus.OK, null)
                }
            }
        }

        // The key keeps two entries of one hash apart when they differ in token, direction or
        // amount, such as an ETH leg and a token leg.
        return (eth + token).distinctBy { "${it.hash}|${it.token.key}|${it.direction}|${it.amount}" }
            .sortedWith(compareByDescending<WalletTx> { it.timeMs })
    }

    /**
     * Accepts hex with or without "0x"; a bare "0x" gives zero, and non-hex text throws
     * NumberFormatException.
     */
    private fun String.parseHexBigInteger(): BigInteger {
        val clean = this.removePrefix("0x")
        return if (clean.isEmpty()) BigInteger.ZERO else BigInteger(clean, 16)
    }

    /**
     * Up to three tries, waiting 1.5 s and then 3 s. A body counts only if it starts with "{" or
     * "[", so an HTML error page is treated like a failure; null after the last try.
     */
    private suspend fun fetchUrl(url: String): String? {
        repeat(3) { attempt ->
            val body = runCatching {
                // With the nora.node setting the explorer is asked on that node, not its public host.
                val req = Request.Builder().url(ApiClient.localNode?.let { url.replace("https://base.blockscout.com/", it + "explorer/") } ?: url)
                    .header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) NORA")
                    .header("Accept", "application/json").build()
                createHttpClient().newCall(req).execute().use { if (it.isSuccessful) it.body?.string() else null }
            }.getOrNull()
            if (body?.trimStart()?.startsWith("{") == true || body?.trimStart()?.startsWith("[") == true) return body
            if (attempt < 2) delay(1_500L * (attempt + 1))
        }
        return null
    }

    /**
     * Keys are "eth" for the native coin and each token's key. Each source is parsed on its own,
     * and a parse error keeps any prices already read.
     */
    suspend fun getUsdPrices(owner: String, known: List<Token>): Map<String, Double> {
        val stats = fetchUrl("https://base.blockscout.com/api/v2/stats")
        val balances = fetchUrl("https://base.blockscout.com/api/v2/addresses/$owner/token-balances")
        val prices = HashMap<String, Double>()
        if (stats != null) runCatching {
            JSONObject(stats).optString("coin_price").toDoubleOrNull()?.let { prices["eth"] = it }
        }
        if (balances != null) runCatching {
            val array = JSONArray(balances)
            for (i in 0 until array.length()) {
                val tok = array.optJSONObject(i)?.optJSONObject("token") ?: continue
                val addr = tok.optString("address_hash").ifEmpty { tok.optString("address") }
                val t = known.firstOrNull { it.address.equals(addr, true) } ?: continue
                tok.optString("exchange_rate").toDoubleOrNull()?.let { prices[t.key] = it }
            }
        }
        // WETH takes the ETH price only when the explorer gave none for it.
        known.firstOrNull { it.ticker == "WETH" }?.let { w -> prices["eth"]?.let { prices.putIfAbsent(w.key, it) } }
        return prices
    }

    /**
     * Hashes the stored messaging public key with Keccak and sends it to keyRegistry with a fixed
     * 60000 gas. A missing or undecodable key fails before any network call.
     */
    suspend fun revokeKey(): kotlin.Result<String> {
        val pk = try {
            Base64.decode(Identity.getPublicKeyB64(ctx), Base64.NO_WRAP)
        } catch (e: Exception) {
            return kotlin.Result.failure(IllegalStateException("no messaging key to revoke", e))
        }
        // Each byte becomes two lowercase hex characters, so the 32-byte hash fills exactly one
        // 64-character word.
        val hash = Hash.sha3(pk).joinToString("") { "%02x".format(it) }
        val call = revokeSelector + hash
        return sendTransactionWithGas(call, keyRegistry, 60000L)
    }
}
