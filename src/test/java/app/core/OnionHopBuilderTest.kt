/*
 * Checks OnionHopBuilder.buildOnionHop from the receiving node's side. The test makes its own
 * P-256 key pair for the node and hands over the public key as Base64 X.509 bytes. It then opens
 * the returned layer with the private key, rebuilding the key derivation and AES-GCM decryption in
 * open. It also checks that two builds never share an ephemeral key or nonce, and that a non-EC
 * key makes the build throw.
 */
package app.core

import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.KeyAgreement
import javax.crypto.Mac
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** One onion layer: only the node's key opens it (ECDH P-256, HKDF-SHA256 "rfm-onion-v1", AES-256-GCM). */
class OnionHopBuilderTest {
    private val node = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
    private val nodeKeyB64 = Base64.getEncoder().encodeToString(node.public.encoded)

    /**
     * The node's side: ECDH between the node's private key and the layer's ephemeral public key,
     * then HKDF-SHA256. The AES-256-GCM step uses a 128-bit tag and the layer's nonce as IV.
     */
    private fun open(eph: String, ciphertext: String, iv: String): String {
        val d = Base64.getDecoder()
        val ephKey = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(d.decode(eph)))
        val secret = KeyAgreement.getInstance("ECDH").run { init(node.private); doPhase(ephKey, true); generateSecret() }
        // HKDF extract step: HMAC keyed with a 32-byte salt over the shared secret gives the
        // pseudorandom key.
        val prk = Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(ByteArray(32), "HmacSHA256")); doFinal(secret) }
        // HKDF expand for one block: HMAC(prk, info followed by byte 1). This yields exactly the
        // 32 bytes of the AES-256 key.
        val key = Mac.getInstance("HmacSHA256").run { init(SecretKeySpec(prk, "HmacSHA256")); doFinal("rfm-onion-v1".toByteArray() + 1) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, d.decode(iv)))
        return String(cipher.doFinal(d.decode(ciphertext)))
    }

    @Test
    fun theNodeOpensEachLayerAndEveryLayerIsFresh() {
        val first = OnionHopBuilder.buildOnionHop(nodeKeyB64, "relay to node-b".toByteArray())
        val second = OnionHopBuilder.buildOnionHop(nodeKeyB64, "relay to node-b".toByteArray())
        assertEquals("relay to node-b", open(first.ephKey, first.ciphertext, first.nonce))
        // Same node key and payload, yet a fresh ephemeral key and nonce per build. Equal layers
        // would link the two hops.
        assertNotEquals(first.ephKey, second.ephKey)
        assertNotEquals(first.nonce, second.nonce)
    }

    @Test
    fun aKeyThatIsNotAnEcPublicKeyIsRefused() {
        // Eight zero bytes do not decode as an X.509 EC key; the test accepts any exception type.
        assertThrows(Exception::class.java) { OnionHopBuilder.buildOnionHop(Base64.getEncoder().encodeToString(ByteArray(8)), ByteArray(1)) }
    }
}
