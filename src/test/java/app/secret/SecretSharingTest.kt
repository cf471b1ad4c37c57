/*
 * Tests threshold splitting of a 32-byte key by recombining the shares inside the test. recover()
 * interpolates each byte position separately with SecretSharing.mul. A pass therefore shows both
 * that split places the key at x = 0 and that mul agrees with the field arithmetic the split uses.
 */
package app.secret

import app.wallet.Share
import java.security.SecureRandom
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test

class SecretSharingTest {
    /**
     * A fixed key whose bytes differ from one another, so a wrong recombination shows up as
     * mismatched bytes.
     */
    private val key = ByteArray(32) { (it * 37 + 11).toByte() }

    @Test
    fun anyThresholdOfTheSharesRecoversTheKeyAndFewerDoNot() {
        val shares = SecretSharing.split(SecureRandom(), key, 3, 5)
        assertEquals(listOf(1, 2, 3, 4, 5), shares.map { it.x })
        assertArrayEquals(key, recover(listOf(shares[0], shares[2], shares[4])))
        // Interpolation does not depend on the order of the points, so shares given out of order
        // still recover the key.
        assertArrayEquals(key, recover(listOf(shares[3], shares[1], shares[0])))
        assertArrayEquals(key, recover(shares))
        // Two shares fall short of the threshold of 3. With random coefficients, all 32 recovered
        // bytes match the key only by chance.
        assertFalse(key.contentEquals(recover(shares.take(2))))
    }

    @Test
    fun oneOfOneShareIsTheSecretItselfAndBadParametersAreRefused() {
        assertArrayEquals(key, SecretSharing.split(SecureRandom(), key, 1, 1).single().ys)
        // Each case is refused: a threshold above the share count, 256 shares when GF(2^8) has
        // only 255 nonzero x values, and an empty key.
        assertThrows(IllegalArgumentException::class.java) { SecretSharing.split(SecureRandom(), key, 4, 3) }
        assertThrows(IllegalArgumentException::class.java) { SecretSharing.split(SecureRandom(), key, 1, 256) }
        assertThrows(IllegalArgumentException::class.java) { SecretSharing.split(SecureRandom(), ByteArray(0), 1, 2) }
    }

    /** Lagrange interpolation at x = 0 in GF(2^8), as a guardian quorum recombines its shares. */
    private fun recover(shares: List<Share>): ByteArray = ByteArray(key.size) { i ->
        var secret = 0
        for (j in shares.indices) {
            // numerator and denominator build the Lagrange basis at 0 as the product of x_m over
            // the product of (x_m minus x_j). Subtraction in GF(2^8) is xor.
            var numerator = 1
            var denominator = 1
            for (m in shares.indices) if (m != j) {
                numerator = SecretSharing.mul(numerator, shares[m].x)
                denominator = SecretSharing.mul(denominator, shares[m].x xor shares[j].x)
            }
            // ys[i] is masked with 0xFF so a negative byte is read as 0 to 255 before it is
            // multiplied.
            secret = secret xor SecretSharing.mul(shares[j].ys[i].toInt() and 0xFF, SecretSharing.mul(numerator, inverse(denominator)))
        }
        secret.toByte()
    }

    /**
     * Tries every nonzero element until the product is 1. Distinct x values keep each denominator
     * nonzero, so an inverse is always found.
     */
    private fun inverse(a: Int): Int = (1..255).first { SecretSharing.mul(a, it) == 1 }
}
