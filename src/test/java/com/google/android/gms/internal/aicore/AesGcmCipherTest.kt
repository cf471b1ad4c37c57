/*
 * Encrypts a short byte string with AesGcmCipher and checks the blob layout and that only the
 * producing key opens it. It also checks that one changed byte fails the tag check. Short blobs
 * and 16-byte keys must throw IllegalArgumentException with fixed messages.
 */
package com.google.android.gms.internal.aicore

import java.util.Base64
import javax.crypto.AEADBadTagException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

/** The attachment cipher: a fresh key per attachment, IV + ciphertext + tag in the blob. */
class AesGcmCipherTest {
    @Test
    fun anAttachmentOpensOnlyWithItsOwnKeyAndUnaltered() {
        val plain = "photo bytes".toByteArray()
        val sealed = AesGcmCipher.encrypt(plain)
        // 12 IV bytes plus 11 plaintext bytes plus 16 tag bytes gives 39.
        assertEquals(12 + plain.size + 16, sealed.blob.size)
        assertArrayEquals(plain, AesGcmCipher.decrypt(sealed.keyB64, sealed.blob))

        val other = AesGcmCipher.encrypt(plain)
        assertThrows(AEADBadTagException::class.java) { AesGcmCipher.decrypt(other.keyB64, sealed.blob) }
        // Byte 20 lies in the ciphertext, which spans bytes 12 to 22 for this 11-byte plaintext.
        val altered = sealed.blob.copyOf().also { it[20] = (it[20] + 1).toByte() }
        assertThrows(AEADBadTagException::class.java) { AesGcmCipher.decrypt(sealed.keyB64, altered) }
    }

    @Test
    fun aShortBlobOrAKeyThatIsNot32BytesIsRefused() {
        // A 12-byte blob holds only an IV, with no room for a tag.
        val short = assertThrows(IllegalArgumentException::class.java) { AesGcmCipher.decrypt(AesGcmCipher.encrypt(ByteArray(1)).keyB64, ByteArray(12)) }
        assertEquals("blob too short", short.message)
        val key16 = Base64.getEncoder().encodeToString(ByteArray(16))
        val wrongKey = assertThrows(IllegalArgumentException::class.java) { AesGcmCipher.decrypt(key16, ByteArray(40)) }
        assertEquals("key must be 32 bytes (got 16)", wrongKey.message)
    }
}
