package app.secret

import app.wallet.Share
import java.security.SecureRandom

/**
 * Shamir's secret sharing over GF(2^8) (the AES field, polynomial 0x11B), one polynomial per byte of
 * the secret: any [split] threshold of the shares give the secret back, fewer tell nothing about it.
 */
object SecretSharing {

    /**
     * Splits [secret] into [n] shares with x = 1..n; each y byte is f(x) of a random polynomial of
     * degree threshold - 1 whose constant term is the secret byte.
     */
    fun split(random: SecureRandom, secret: ByteArray, threshold: Int, n: Int): List<Share> {
        require(secret.isNotEmpty()) { "secret must not be empty" }
        require(n in 1..255) { "n must be 1..255" }
        require(threshold in 1..n) { "threshold must be 1..n" }
        val ys = Array(n) { ByteArray(secret.size) }
        val coefficients = ByteArray(threshold)
        for (i in secret.indices) {
            random.nextBytes(coefficients)
            coefficients[0] = secret[i]
            for (share in 0 until n) {
                // Horner's rule from the highest coefficient down.
                var y = 0
                for (c in threshold - 1 downTo 0) {
                    y = mul(y, share + 1) xor (coefficients[c].toInt() and 0xFF)
                }
                ys[share][i] = y.toByte()
            }
        }
        coefficients.fill(0)
        return List(n) { Share(it + 1, ys[it]) }
    }

    /** Multiplication in GF(2^8) modulo x^8 + x^4 + x^3 + x + 1. */
    internal fun mul(a: Int, b: Int): Int {
        var x = a
        var y = b
        var product = 0
        while (y != 0) {
            if (y and 1 != 0) product = product xor x
            x = x shl 1
            if (x and 0x100 != 0) x = x xor 0x11B
            y = y shr 1
        }
        return product
    }
}
