/*
 * Turns the wallet mnemonic into a PIN-protected backup string and back. encryptBackup derives an
 * AES-256 key from the PIN and a fresh random salt via deriveKeyPbkdf2, encrypts the mnemonic with
 * AES-GCM under a fresh nonce, and returns "rfm-backup-v1:" plus Base64 of salt, nonce and
 * ciphertext. restoreBackup reverses these steps, reading the salt and nonce back from fixed
 * offsets, and passes the mnemonic to Wallet.importMnemonic.
 */
package app.wallet;

import android.content.Context;

import androidx.annotation.NonNull;

import app.text.StringUtils;
import collections.ArraysHelper;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

public abstract class BackupCrypto2 {

    /**
     * Every call draws a new salt and nonce from this one generator, so backing up the same
     * mnemonic twice with one PIN gives different strings.
     */
    public static final java.security.SecureRandom secureRandom = new java.security.SecureRandom();

    /**
     * Derive a 256-bit AES key from PIN + salt using PBKDF2-SHA256 (200,000 iterations).
     */
    public static byte[] deriveKeyPbkdf2(@NonNull String pin, @NonNull byte[] salt)
            throws NoSuchAlgorithmException, InvalidKeySpecException {
        java.security.spec.KeySpec spec = new javax.crypto.spec.PBEKeySpec(
                pin.toCharArray(), salt, 200_000, 256);
        javax.crypto.SecretKeyFactory kf =
                javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
        // A 256-bit key length gives 32 bytes, the size AES-256 needs; the same PIN and salt
        // always yield the same key, which restore depends on.
        return kf.generateSecret(spec).getEncoded();
    }

    /**
     * Backup of the wallet: PBKDF2(PIN, salt) → AES-256-GCM(mnemonic) → base64 string.
     *
     * @param ctx context
     * @param pin at least 4 characters
     * @return string prefixed with "rfm-backup-v1:" — the user can save it as a file/QR
     */
    @NonNull
    public static String encryptBackup(@NonNull Context ctx, @NonNull String pin)
            throws java.security.InvalidAlgorithmParameterException,
                   java.security.InvalidKeyException,
                   NoSuchAlgorithmException,
                   InvalidKeySpecException,
                   javax.crypto.BadPaddingException,
                   javax.crypto.IllegalBlockSizeException,
                   javax.crypto.NoSuchPaddingException {
        if (pin.length() < 4) {
            throw new IllegalArgumentException("PIN must be at least 4 characters".toString());
        }
        String mnemonic = Wallet.getMnemonic(ctx);

        byte[] salt = new byte[16];
        secureRandom.nextBytes(salt);
        byte[] nonce = new byte[12];
        secureRandom.nextBytes(nonce);

        byte[] key = deriveKeyPbkdf2(pin, salt);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(
            javax.crypto.Cipher.ENCRYPT_MODE,
            new javax.crypto.spec.SecretKeySpec(key, "AES"),
            new javax.crypto.spec.GCMParameterSpec(128, nonce));
        // doFinal appends the 16-byte GCM tag (the 128-bit tag length), so encrypted is the
        // mnemonic's byte count plus 16.
        byte[] encrypted = cipher.doFinal(mnemonic.getBytes(qg.a_2.a));

        // salt + nonce + ciphertext → Base64
        byte[] payload = ArraysHelper.concat(salt, nonce);
        // Layout: bytes 0-15 are the salt, 16-27 the nonce, and the rest is ciphertext with tag.
        // restoreBackup slices at exactly these offsets, so changing a size breaks existing
        // backups.
        payload = ArraysHelper.concat(payload, encrypted);

        String encoded = java.util.Base64.getEncoder().encodeToString(payload);
        return "rfm-backup-v1:" + encoded;
    }

    /**
     * Восстанавливает seed из бэкапа и импортирует его в кошелёк. Кидает ошибку,
     * если формат не тот или PIN неверный.
     */
    public static void restoreBackup(@NonNull Context ctx,
                                     @NonNull String encryptedBackup,
                                     @NonNull String pin)
            throws java.security.InvalidAlgorithmParameterException,
                   java.security.InvalidKeyException,
                   NoSuchAlgorithmException,
                   InvalidKeySpecException,
                   javax.crypto.BadPaddingException,
                   javax.crypto.IllegalBlockSizeException,
                   javax.crypto.NoSuchPaddingException {
        if (!StringUtils.startsWith(encryptedBackup, "rfm-backup-v1:", false)) {
            throw new IllegalArgumentException("Not a valid NORA backup".toString());
        }

        String b64 = StringUtils.removePrefix("rfm-backup-v1:", encryptedBackup);
        // java.util.Base64 throws IllegalArgumentException on characters outside its alphabet, the
        // same type as the format errors here.
        byte[] payload = java.util.Base64.getDecoder().decode(b64);

        // salt (16) + nonce (12) + GCM tag (16)
        if (payload.length <= 16 + 12 + 16) {
            throw new IllegalArgumentException("Backup data too short".toString());
        }

        // Payloads of 44 bytes or fewer were rejected above, so at least one ciphertext byte
        // follows the tag. For example, a 60-byte payload gives a salt at 0-15, a nonce at 16-27,
        // and 32 bytes of which the last 16 are the tag.
        byte[] salt = ArraysHelper.copyOfRange(payload, 0, 16);
        byte[] nonce = ArraysHelper.copyOfRange(payload, 16, 28);
        byte[] encrypted = ArraysHelper.copyOfRange(payload, 28, payload.length);

        byte[] key = deriveKeyPbkdf2(pin, salt);
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(
            javax.crypto.Cipher.DECRYPT_MODE,
            new javax.crypto.spec.SecretKeySpec(key, "AES"),
            new javax.crypto.spec.GCMParameterSpec(128, nonce));
        // A wrong PIN gives a different key, so tag checking fails and doFinal throws
        // AEADBadTagException, a BadPaddingException.
        byte[] plainMnemonic = cipher.doFinal(encrypted);
        String mnemonic = new String(plainMnemonic, qg.a_2.a);
        // Reached only after the tag has been checked, so a corrupted backup or a wrong PIN never
        // changes the wallet.
        Wallet.importMnemonic(ctx, mnemonic);
    }
}
