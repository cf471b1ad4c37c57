package app.wallet;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import collections.ArraysHelper;

/**
 * Backup encryption.
 *
 * Format: `magic || nonce || ciphertext`
 *   nonce = 12 random bytes
 *   ciphertext = AES-256-GCM output, tag appended (Java's [javax.crypto]
 *     Cipher already appends the 16-byte tag to the output).
 *
 * Keys are 32 bytes; [hkdfSha512] derives key bytes from key material.
 */
public abstract class BackupCrypto {
    public static final byte[] magic = ArraysHelper.plus("".getBytes(qg.a_2.b), new byte[6]);
    private static final String aesAlgorithm = "AES";
    private static final String transformation = "AES/GCM/NoPadding";
    private static final int nonceLength = 12;
    private static final int tagLengthBits = 128;
    private static final int keyLength = 32;
    public static final byte[] emptyBytes = "".getBytes(qg.a_2.b);
    public static final byte[] backupLabel = "rfm-backup-v1".getBytes(qg.a_2.b);

    /**
     * Encrypts [plaintext] with AES-256-GCM under [key]. A fresh
     * 12-byte nonce is generated per call. Output framing:
     * `magic || nonce || ciphertext` (tag appended to ciphertext by
     * Java's GCM implementation).
     * @throws IllegalArgumentException if `key.size != 32`.
     */
    public static byte[] encryptBackup(byte[] plaintext, byte[] key)
            throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
        if (key.length != keyLength) {
            throw new IllegalArgumentException("key must be 32 bytes");
        }
        byte[] nonce = new byte[12];
        new SecureRandom().nextBytes(nonce);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, aesAlgorithm),
                new GCMParameterSpec(tagLengthBits, nonce));
        byte[] ciphertext = cipher.doFinal(plaintext);
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(magic.length + nonceLength + ciphertext.length);
        out.put(magic);
        out.put(nonce);
        out.put(ciphertext);
        byte[] result = out.array();
        return result;
    }

    /**
     * Inverse of [encryptBackup]. Validates the magic header before
     * attempting decryption, then runs AES-256-GCM with the nonce
     * extracted from the framed payload.
     * @throws IllegalArgumentException if the blob is too small, the
     *   magic header doesn't match, or `key.size != 32`.
     * @throws BadPaddingException if the GCM authentication tag
     *   doesn't match (wrong key, tampered ciphertext).
     */
    public static byte[] decryptBackup(byte[] blob, byte[] key)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (key.length != keyLength) {
            throw new IllegalArgumentException("key must be 32 bytes");
        }
        if (blob.length < magic.length + nonceLength + 16) {
            throw new IllegalArgumentException("blob too small");
        }
        byte[] blobMagic = ArraysHelper.copyOfRange(blob, 0, magic.length);
        if (!java.util.Arrays.equals(magic, blobMagic)) {
            throw new IllegalArgumentException("not an RFM backup file");
        }
        byte[] nonce = ArraysHelper.copyOfRange(blob, magic.length, magic.length + nonceLength);
        byte[] ciphertext = ArraysHelper.copyOfRange(blob, magic.length + nonceLength, blob.length);
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, aesAlgorithm),
                new GCMParameterSpec(tagLengthBits, nonce));
        return cipher.doFinal(ciphertext);
    }

    /**
     * HKDF-SHA512 (RFC 5869) producing 32 bytes of output:
     * - Extract: `PRK = HMAC(salt, IKM)`, using a 64-byte zero
     *   array for [salt] when it's empty.
     * - Expand: `T(1) = HMAC(PRK, info || 0x01)`,
     *   `T(2) = HMAC(PRK, T(1) || info || 0x02)`, etc., concatenated
     *   and truncated to 32 bytes.
     * @return 32 bytes of HKDF output.
     */
    public static byte[] hkdfSha512(byte[] ikm, byte[] salt, byte[] info)
        throws InvalidKeyException, NoSuchAlgorithmException {
        String hmac = "HmacSHA512";
        Mac mac = Mac.getInstance(hmac);
        byte[] hmacKey = salt.length == 0 ? new byte[64] : salt;
        mac.init(new SecretKeySpec(hmacKey, hmac));
        byte[] prk = mac.doFinal(ikm);
        mac.reset();
        mac.init(new SecretKeySpec(prk, hmac));
        int size = 32;
        byte[] okm = new byte[size];
        int offset = 0;
        byte[] t = new byte[0];
        byte counter = 1;
        while (offset < size) {
            mac.reset();
            mac.init(new SecretKeySpec(prk, hmac));
            mac.update(t);
            mac.update(info);
            mac.update(new byte[] { counter });
            t = mac.doFinal();
            int toDrop = Math.min(t.length, size - offset);
            System.arraycopy(t, 0, okm, offset, toDrop);
            offset = offset + toDrop;
            counter = (byte) (counter + 1);
        }
        return okm;
    }
}
