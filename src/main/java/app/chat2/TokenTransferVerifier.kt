/*
 * Checks on chain whether a pending transfer paid the recipient at least its price in USDC
 * recently enough. The receipt is fetched by JSON-RPC from the wallet's endpoints in random order,
 * stopping at the first that returns a receipt object. Matching Transfer logs are then summed and
 * compared with the price, and the receipt's block age is checked. The result is null when the
 * check cannot be made (no token, no receipt, no latest block). It is false when the payment is
 * short, the status is not success, or the block is missing or too old, and true otherwise.
 */
package app.chat2

import android.content.Context
import android.util.Log
import app.chat.PendingTransfer
import app.wallet3.PaymentRequests
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import java.math.BigInteger
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import org.json.JSONObject

/**
 * Event signature topic that each counted log must carry as its first topic.
 */
private const val TRANSFER_TOPIC =
    "0xddf252ad1be2c89b69c2b068fc378daa952ba7f163c4a11628f55a4df523b3ef"

internal suspend fun tokenTransferVerifier(
    context: Context, transfer: PendingTransfer, recipient: String
): Boolean? {
    val walletRepo = WalletRepo(context)
    val usdc = walletRepo.getUsdcToken() ?: return null
    val tokenAddr = usdc.address ?: return null
    val txHash = transfer.txHash

    val requestJson = kotlinx.serialization.json.buildJsonObject {
        put("jsonrpc", "2.0"); put("id", 1)
        put("method", "eth_getTransactionReceipt")
        putJsonArray("params") { add(JsonPrimitive(txHash)) }
    }.toString()
    // The body is built once and reused for every endpoint attempt.
    val requestBody = requestJson.toRequestBody("application/json".toMediaType())

    var receiptJson: String? = null
    // A fresh random order is used on each call, so no single endpoint is always tried first.
    for (rpcUrl in walletRepo.rpcUrls.shuffled()) {
        try {
            val request = Request.Builder()
                .url(rpcUrl).post(requestBody).build()
            WalletRepo.createHttpClient().newCall(request).execute()
                .use { response ->
                    if (!response.isSuccessful) {
                        Log.w("WalletRepo", "$rpcUrl HTTP ${response.code}")
                        // This leaves only the use block, so the loop moves on to the next
                        // endpoint.
                        return@use
                    }
                    val body = response.body?.string() ?: return@use
                    val root =
                        walletRepo.json.decodeFromString(JsonObject.serializer(), body)
                    if (root["error"] is JsonObject) {
                        Log.w("WalletRepo", "$rpcUrl error: ${root["error"]}")
                        return@use
                    }
                    val result =
                        root["result"]
                    // A pending transaction has a null result, which leaves receiptJson null so
                    // another endpoint is tried.
                    if (result is JsonObject) {
                        receiptJson = result.toString()
                    }
                }
            if (receiptJson != null) break
        } catch (e: Exception) {
            Log.w("WalletRepo", "$rpcUrl failed: ${e.message}")
        }
    }
    receiptJson ?: return null

    val latestBlock = walletRepo.getBlockNumber() ?: return null
    val senderAddr = transfer.from
    val price = transfer.price

    val tokenTransferred = try {
        val receipt = JSONObject(receiptJson!!)
        // Only status "0x1" (success) counts, and any other status ends in false.
        if (receipt.optString("status") != "0x1") {
            null
        } else {
            val logs = receipt.optJSONArray("logs")
            if (logs == null) {
                null
            } else {
                var total = BigInteger.ZERO
                for (i in 0 until logs.length()) {
                    val log = logs.getJSONObject(i)
                    if (!log.optString("address")
                            .equals(tokenAddr, ignoreCase = true)
                    ) continue
                    val topics = log.optJSONArray("topics")
                        ?: continue
                    // Three topics are expected: signature, indexed sender and indexed recipient,
                    // with the amount carried in data.
                    if (topics.length() != 3) continue
                    if (!topics.optString(0)
                            .equals(TRANSFER_TOPIC, ignoreCase = true)
                    ) continue
                    if (!PaymentRequests.addressesMatch(
                            topics.optString(1), senderAddr
                        )
                    ) continue
                    if (!PaymentRequests.addressesMatch(
                            topics.optString(2), recipient
                        )
                    ) continue
                    // The amount is parsed as hex, for example "0x0f4240" gives 1000000, and a
                    // bare "0x" counts as 0.
                    total = total.add(
                        BigInteger(
                            log.optString("data")
                                .removePrefix("0x").ifEmpty { "0" }, 16
                        )
                    )
                }
                // A zero sum counts as no transfer, so it yields false below.
                if (total.signum() > 0) total else null
            }
        }
    } catch (_: Throwable) { null }

    // A malformed receipt yields null here and so returns false, not null. For example, price
    // 500000 against a total of 1000000 passes.
    if (tokenTransferred == null
        || tokenTransferred < BigInteger.valueOf(price)
    ) return false

    val blockNum = try {
        val blockHex = JSONObject(receiptJson!!)
            .optString("blockNumber")
            .removePrefix("0x")
        // For example, "0x1a" gives block 26, and a missing blockNumber gives null and so false.
        blockHex.ifEmpty { null }?.toLong(16)
    } catch (_: Throwable) { null }

    // The transfer must be no more than 1296000 blocks older than the latest block.
    return blockNum != null
        && latestBlock - blockNum <= 1296000L
}
