package app.wallet3

import java.math.BigDecimal
import java.math.BigInteger

/** What PaidMessages does with an incoming message from a stranger while the price is on. */
enum class PaymentAction { PASS, DROP, VERIFY, DROP_AND_REQUEST }

/**
 * The paid-message wire format: "rf-paid-v2:<tx hash>\n<text>" carries a payment proof,
 * "rf-payreq-v1:<price>" asks for a price and "rf-payfree-v1" lifts it. Prices are USDC units
 * (six decimals).
 */
object PaymentRequests {
    /** Message kinds that are no conversation content (the same set the message queries leave out). */
    private val controlPrefixes = listOf(
        "rf-edit-", "rf-react-", "rf-delete-", "rf-typing-v1", "rf-screenshot-v1", "rf-payreq-v1:", "rf-payfree-v1"
    )

    fun isValidPrice(price: Long): Boolean = price > 0L

    fun isValid(price: Long): Boolean = isValidPrice(price)

    fun isPaymentEnabled(amount: Long): Boolean = isValidPrice(amount)

    /** The proof and the text of a paid message, or null when [text] carries none. */
    fun parsePaidMessage(text: String): Pair<Proof, String>? {
        if (!text.startsWith("rf-paid-v2:")) return null
        val rest = text.removePrefix("rf-paid-v2:")
        val newline = rest.indexOf('\n')
        if (newline <= 0) return null
        val tx = rest.substring(0, newline).trim()
        if (tx.isEmpty()) return null
        return Pair(Proof(tx.lowercase()), rest.substring(newline + 1))
    }

    fun isControlMessage(text: String): Boolean = controlPrefixes.any { text.startsWith(it) }

    /** The paid-message protocol's own messages, which are never charged. */
    fun isServiceMessage(text: String): Boolean = text.startsWith("rf-payreq-v1:") || text == "rf-payfree-v1"

    /** True when two addresses match, one of them possibly a 32-byte log topic padded with zeros. */
    fun addressesMatch(a: String?, b: String?): Boolean {
        if (a == null || b == null) return false
        val x = a.removePrefix("0x").removePrefix("0X")
        val y = b.removePrefix("0x").removePrefix("0X")
        if (x.length < 40 || y.length < 40) return false
        return x.takeLast(40).equals(y.takeLast(40), ignoreCase = true)
    }
}

/** [value] in units of 10^-[decimals], written with at most [maxFraction] fraction digits. */
fun formatUnits(value: BigInteger, decimals: Int, maxFraction: Int): String {
    val scaled = BigDecimal(value, decimals).setScale(maxFraction, java.math.RoundingMode.DOWN)
    return scaled.stripTrailingZeros().toPlainString()
}
