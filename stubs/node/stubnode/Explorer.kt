// STAND-IN: the block explorer API (a Blockscout-style /api/v2) that the wallet asks at <node>/explorer/, answered from the
// stand-in node's own chain: an address's transactions and ERC-20 transfers, the coin price and its token balances.
// Written from the app's reader (WalletRepo.getTransactionHistory, getUsdPrices); not the real explorer.
package stubnode

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.web3j.crypto.Hash
import java.math.BigInteger
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap

class Explorer(private val node: StandInNode) {
    /**
     * The dollar prices the explorer quotes: the coin's under "eth", a token's under its contract address (lowercase).
     * The stand-in chain has no market, so a price is what its operator sets here; an asset without one has none.
     */
    val usdPrices = ConcurrentHashMap<String, Double>()

    private val transferTopic = Hash.sha3String("Transfer(address,address,uint256)")
    private val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC)

    /** The answer to api/v2/[seg], or null when the explorer has no such call. */
    fun serve(seg: List<String>): JsonElement? = when {
        seg == listOf("stats") -> buildJsonObject {
            put("coin_price", usdPrices["eth"]?.toString()); put("total_blocks", node.transactions.size.toString())
            put("total_transactions", node.transactions.size.toString())
        }
        seg.size == 3 && seg[0] == "addresses" -> {
            val address = seg[1].lowercase()
            val mined = synchronized(node.transactions) { node.transactions.values.reversed() }
            when (seg[2]) {
                "transactions" -> page(mined.filter { it.from == address || it.to == address }.map { t ->
                    buildJsonObject {
                        put("hash", t.hash); put("from", party(t.from)); put("to", t.to?.let(::party) ?: JsonPrimitive(null as String?))
                        put("value", t.value.toString()); put("status", if (t.reverted) "error" else "ok"); put("block_number", t.block)
                        put("fee", buildJsonObject { put("type", "actual"); put("value", t.fee.toString()) }); put("timestamp", time(t.time))
                    }
                })
                "token-transfers" -> page(mined.flatMap { t -> t.logs.map { t to it } }.mapNotNull { (t, log) ->
                    val topics = log["topics"]?.jsonArray?.map { it.jsonPrimitive.content }.orEmpty()
                    if (topics.size != 3 || topics[0] != transferTopic) return@mapNotNull null
                    val (from, to) = topics.drop(1).map { "0x" + it.takeLast(40).lowercase() }
                    val token = log["address"]!!.jsonPrimitive.content
                    val contract = node.tokenContracts[token] ?: return@mapNotNull null
                    if (from != address && to != address) return@mapNotNull null
                    buildJsonObject {
                        put("transaction_hash", t.hash); put("timestamp", time(t.time)); put("type", "token_transfer")
                        put("from", party(from)); put("to", party(to)); put("token", token(token, contract))
                        put("total", buildJsonObject {
                            put("value", BigInteger(log["data"]!!.jsonPrimitive.content.drop(2), 16).toString()); put("decimals", contract.decimals.toString())
                        })
                    }
                })
                "token-balances" -> buildJsonArray {
                    node.tokenContracts.forEach { (token, contract) ->
                        val held = contract.balances[address]?.takeIf { it.signum() > 0 } ?: return@forEach
                        add(buildJsonObject { put("token", token(token, contract)); put("value", held.toString()) })
                    }
                }
                else -> null
            }
        }
        else -> null
    }

    private fun page(items: List<JsonObject>) = buildJsonObject {
        put("items", buildJsonArray { items.forEach { add(it) } }); put("next_page_params", JsonPrimitive(null as String?))
    }

    private fun party(address: String) = buildJsonObject { put("hash", address) }

    private fun token(address: String, contract: StandInNode.TokenContract) = buildJsonObject {
        put("address_hash", address); put("symbol", contract.symbol); put("name", contract.name); put("decimals", contract.decimals.toString())
        put("type", "ERC-20"); put("exchange_rate", usdPrices[address]?.toString())
    }

    private fun time(epochSeconds: Long) = iso.format(Instant.ofEpochSecond(epochSeconds))
}
