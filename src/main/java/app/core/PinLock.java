/*
 * Keeps an app PIN, and optionally a duress PIN, as Base64 salt and PBKDF2-HMAC-SHA256 hash pairs
 * in encrypted preferences chosen by account id. setPin and setDuressPin derive a hash and store
 * it. verifyPin derives again from the stored salt and compares; failedAttempts and lockedUntil
 * drive the lockout and are static memory only, so they reset when the process restarts. isMainPin
 * compares without touching them.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import app.text.StringUtils;
import app.wallet.SecureKeyHelper;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Objects;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/** Stores a local app PIN as a salted PBKDF2 hash in per-account preferences,
 *  with a growing lockout after repeated failed verification attempts. */
public abstract class PinLock {

    public static final String PREF_SALT     = "salt";
    public static final String PREF_HASH     = "pin_hash";
    public static final String PREF_BIOMETRIC = "biometric_enabled";

    private static final String PREF_DURESS_SALT = "duress_salt";
    private static final String PREF_DURESS_HASH = "duress_hash";
    /**
     * 200,000 rounds and 256 bits make each hash 32 bytes (44 Base64 characters) and each 16-byte
     * salt 24 characters; changing either constant stops existing hashes from matching.
     */
    private static final int PBKDF2_ITERATIONS = 200_000;
    private static final int PBKDF2_KEY_BITS = 256;

    /**
     * From the third consecutive failure on, every further failure sets a new lockout.
     */
    private static final int MAX_ATTEMPTS = 3;
    private static final long BASE_LOCKOUT_MS = 1000L;
    private static final long MAX_LOCKOUT_MS = 30000L;

    /**
     * Held in memory only and false at start; isPinSet needs it true as well as a stored hash.
     */
    public static volatile boolean pinEnabled;

    public static volatile long lockedUntil;
    /**
     * Counts consecutive failures since the last success; only a successful verifyPin resets it.
     */
    public static volatile int failedAttempts;

    public static boolean isPinSet(Context ctx) {
        Objects.requireNonNull(ctx);
        SharedPreferences prefs = getPrefs(ctx);
        String hash = prefs.getString(PREF_HASH, null);
        return hash != null && pinEnabled;
    }

    public static void setPin(Context ctx, String pin) {
        Objects.requireNonNull(ctx);
        Objects.requireNonNull(pin);

        // A pin that StringUtils.isBlank accepts wipes every stored key, including the biometric
        // flag and the duress pair, and clears pinEnabled.
        if (StringUtils.isBlank(pin)) {
            SharedPreferences prefs = getPrefs(ctx);
            prefs.edit()
                    .remove(PREF_SALT)
                    .remove(PREF_HASH)
                    .remove(PREF_BIOMETRIC)
                    .remove(PREF_DURESS_SALT)
                    .remove(PREF_DURESS_HASH)
                    .apply();
            pinEnabled = false;
            return;
        }

        // A fresh random salt on each call means the same PIN stores a different hash each time it
        // is set.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        byte[] hash = derivePinHash(pin, salt);
        SharedPreferences prefs = getPrefs(ctx);
        // pinEnabled, the biometric flag, failedAttempts and lockedUntil are left as they are.
        prefs.edit()
                .putString(PREF_SALT, Base64.encodeToString(salt, Base64.NO_WRAP))
                .putString(PREF_HASH, Base64.encodeToString(hash, Base64.NO_WRAP))
                .apply();
    }

    /** Stores a duress PIN hash with its own salt; a blank pin removes it. */
    public static void setDuressPin(Context ctx, String pin) {
        Objects.requireNonNull(ctx);
        Objects.requireNonNull(pin);
        if (StringUtils.isBlank(pin)) {
            getPrefs(ctx).edit()
                    .remove(PREF_DURESS_SALT)
                    .remove(PREF_DURESS_HASH)
                    .apply();
            return;
        }
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        byte[] hash = derivePinHash(pin, salt);
        getPrefs(ctx).edit()
                .putString(PREF_DURESS_SALT, Base64.encodeToString(salt, Base64.NO_WRAP))
                .putString(PREF_DURESS_HASH, Base64.encodeToString(hash, Base64.NO_WRAP))
                .apply();
    }

    public static byte[] derivePinHash(String pin, byte[] salt) {
        // The PIN's characters, the salt, the iteration count and the key length go into one
        // PBEKeySpec; a GeneralSecurityException escapes as itself with no throws clause.
        char[] pinChars = pin.toCharArray();
        PBEKeySpec spec = new PBEKeySpec(pinChars, salt, PBKDF2_ITERATIONS, PBKDF2_KEY_BITS);
        try {
            SecretKeyFactory skf = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256");
            return skf.generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw sneakyThrow(e);
        }
    }

    public static boolean verifyPin(Context ctx, String pin) {
        Objects.requireNonNull(ctx);
        Objects.requireNonNull(pin);

        // This is checked first, so attempts during a lockout are refused without hashing and
        // without raising failedAttempts.
        if (System.currentTimeMillis() < lockedUntil) {
            return false;
        }

        String saltB64 = getPrefs(ctx).getString(PREF_SALT, null);
        // With no stored salt or hash, the result is false and the attempt is not counted; a
        // length mismatch below likewise returns before the counter changes.
        if (saltB64 == null) {
            return false;
        }
        String storedHashB64 = getPrefs(ctx).getString(PREF_HASH, null);
        if (storedHashB64 == null) {
            return false;
        }

        byte[] salt = Base64.decode(saltB64, Base64.NO_WRAP);
        Objects.requireNonNull(salt);
        byte[] hash = derivePinHash(pin, salt);
        byte[] storedHash = Base64.decode(storedHashB64, Base64.NO_WRAP);

        if (hash.length != storedHash.length) {
            return false;
        }
        // Each byte pair is XORed and ORed into diff, so every byte is examined and diff stays 0
        // only if all of them match.
        int diff = 0;
        for (int i = 0; i < hash.length; i++) {
            diff |= (hash[i] ^ storedHash[i]);
        }

        boolean result = diff == 0;
        if (result) {
            failedAttempts = 0;
            lockedUntil = 0;
        } else {
            failedAttempts++;
            if (failedAttempts >= MAX_ATTEMPTS) {
                // Failure 3 gives level 0 and 1 s, failure 4 gives 2 s and failure 7 gives 16 s;
                // from failure 8 the shift stops at 5, giving 32 s capped to 30 s.
                int level = failedAttempts - MAX_ATTEMPTS;
                // exponential backoff: 2^level seconds, capped
                long lockoutMs = Math.min(BASE_LOCKOUT_MS << Math.min(level, 5), MAX_LOCKOUT_MS);
                lockedUntil = System.currentTimeMillis() + lockoutMs;
            }
        }
        return result;
    }

    public static SharedPreferences getPrefs(Context ctx) {
        // A null account id falls back to legacy, which uses the base preference name; any other
        // id appends an underscore and the id, so each account gets its own store.
        String accountId = AccountUtils.getAccountId(ctx);
        if (accountId == null) {
            accountId = "legacy";
        }
        String prefsName = accountId.equals("legacy") ? "nora_app_lock" : "nora_app_lock_" + accountId;
        return SecureKeyHelper.openEncryptedPrefsRecovering(ctx, prefsName);
    }

    public static SharedPreferences prefs(Context ctx) {
        return getPrefs(ctx);
    }

    public static boolean verify(Context ctx, String pin) {
        return verifyPin(ctx, pin);
    }

    /**
     * Whether the PIN is the main PIN, checked without counting an attempt or looking at the
     * lockout, so a duress PIN can be refused when it equals the main one.
     */
    public static boolean isMainPin(Context ctx, String pin) {
        SharedPreferences prefs = getPrefs(ctx);
        String saltB64 = prefs.getString(PREF_SALT, null);
        String storedHashB64 = prefs.getString(PREF_HASH, null);
        if (saltB64 == null || storedHashB64 == null) {
            return false;
        }
        byte[] hash = derivePinHash(pin, Base64.decode(saltB64, Base64.NO_WRAP));
        // Unlike verifyPin, a null pin is not checked here and fails in toCharArray with
        // NullPointerException; MessageDigest.isEqual returns false for unequal lengths.
        return java.security.MessageDigest.isEqual(hash, Base64.decode(storedHashB64, Base64.NO_WRAP));
    }

    // Rethrows the exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler accepts the checked
        // throw; callers write throw sneakyThrow(e) to end the branch.
        throw (T) thrown;
    }
}
