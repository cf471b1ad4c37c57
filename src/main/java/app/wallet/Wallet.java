package app.wallet;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import kotlin.collections.CollectionsKt;
import app.util3.CommonUtils;
import app.text.StringUtils;
import app.core.AccountUtils;

/**
 * Manages the device's Ethereum wallet using BIP39 mnemonics and BIP32 HD derivation.
 *
 * Derivation path: m/44'/60'/0'/0/0 (standard Ethereum)
 *
 * The mnemonic and the checksummed address are stored in per-profile preferences.
 * The derived private key is never persisted — it is derived from the mnemonic and kept in memory only.
 */
public abstract class Wallet {

    
    /**
     * Keyed by preferences file name, so each profile's encrypted file is opened at most once per
     * process and then reused.
     */
    public static final ConcurrentHashMap<String, SharedPreferences> prefsCache = new ConcurrentHashMap<>();

    /**
     * Import an existing wallet from a BIP39 mnemonic.
     * Whitespace is collapsed and the phrase lowercased before validation and storage.
     */
    public static void importMnemonic(Context ctx, String mnemonic) {

        Locale locale = Locale.ROOT;
        // Locale.ROOT keeps the lowercasing the same in every device language, so one phrase
        // always normalizes to the same words.
        String lowered = StringUtils.trim(mnemonic).toString().toLowerCase(locale);
        // Split on runs of whitespace so the words can be re-joined with single spaces.
        Pattern whitespace = Pattern.compile("\\s+");
        Matcher matcher = whitespace.matcher(lowered);
        List<String> words;
        // With no whitespace at all, the whole trimmed string becomes the only word.
        if (!matcher.find()) {
            words = Collections.singletonList(lowered);
        } else {
            ArrayList<String> parts = new ArrayList<>(10);
            int start = 0;
            do {
                // The input was trimmed first, so no empty word appears at either end, and a run
                // such as two spaces or a tab counts as one separator.
                parts.add(lowered.subSequence(start, matcher.start()).toString());
                start = matcher.end();
            } while (matcher.find());
            parts.add(lowered.subSequence(start, lowered.length()).toString());
            words = parts;
        }
        String normalized = CollectionsKt.joinToString((Iterable) words, " ", "", "", -1, "...", null);
        String m = StringUtils.trim(normalized).toString().toLowerCase(locale);
        // Validation throws before anything is written, so an invalid phrase leaves any existing
        // wallet untouched.
        if (!MnemonicUtils.validateMnemonic(m)) {
            throw new IllegalArgumentException("Invalid BIP39 mnemonic");
        }
        // The single-spaced form is stored because the BIP39 seed is computed from the exact
        // phrase string. Extra spaces would give a different key and address.
        storeWallet(ctx, normalized);
    }

    /** Returns true if a wallet has been created or imported. */
    public static boolean hasWallet(Context ctx) {

        // A wallet counts as present by its mnemonic alone; the address is not checked.
        return Wallet.getPrefs(ctx).getString("mnemonic", null) != null;
    }

    /** Returns the wallet's Ethereum address (EIP-55 checksummed). */
    public static String getAddress(Context ctx) {

        String address = Wallet.getPrefs(ctx).getString("eth_address", null);
        if (address == null) throw new IllegalStateException("No wallet");
        return address;
    }

    /**
     * Sign an arbitrary UTF-8 message with the wallet key, EIP-191 style
     * (web3j's `signPrefixedMessage` prepends "\x19Ethereum Signed Message:\n<len>"),
     * and return the 65-byte `r || s || v` signature as a 0x-hex string.
     */
    public static String signMessage(Context ctx, String message) {

        // Derives the key from the stored mnemonic on first use and throws IllegalStateException
        // when no wallet exists.
        ECKeyPair keyPair = Wallet.getKeyPair(ctx);

        byte[] msgBytes = message.getBytes(StandardCharsets.UTF_8);
        Sign.SignatureData sig = Sign.signPrefixedMessage(msgBytes, keyPair);

        // Layout is r in bytes 0-31, s in 32-63 and the one v byte at 64. This relies on r and s
        // each being exactly 32 bytes.
        byte[] sigBytes = new byte[65];
        System.arraycopy(sig.getR(), 0, sigBytes, 0, 32);
        System.arraycopy(sig.getS(), 0, sigBytes, 32, 32);
        sigBytes[64] = sig.getV()[0];

        return Numeric.toHexString(sigBytes);
    }

    /**
     * Sign the device-binding message (link this device to the wallet).
     *
     * Format:
     *   "rfm-device-bind-v1:<wallet_address>:0:<device_pk_b64>"
     */
    public static String signDeviceBinding(Context ctx, String p256PubkeyB64url) {

        // Throws IllegalStateException before signing when no address is stored.
        String wallet = Wallet.getAddress(ctx);
        // The chain id is fixed at 0 and written in decimal. A verifier must rebuild exactly
        // "rfm-device-bind-v1:<checksummed address>:0:<key>" to check the signature.
        long chainId = 0;
        String msg = "rfm-device-bind-v1:" + wallet + ":" + chainId + ":" + p256PubkeyB64url;
        return Wallet.signMessage(ctx, msg);
    }

    /** Export the mnemonic for backup (returns phrase, NOT the key). */
    public static String getMnemonic(Context ctx) {

        String mnemonic = Wallet.getPrefs(ctx).getString("mnemonic", null);
        if (mnemonic == null) throw new IllegalStateException("No wallet");
        return mnemonic;
    }

    /** Wipe all wallet data from this device. */
    public static void clearWallet(Context ctx) {

        // Clears only the active profile's file. Dropping the cached key pair makes the next
        // signing re-read that now-empty file and fail rather than reuse the old key.
        Wallet.getPrefs(ctx).edit().clear().apply();
        cachedKeyPair = null;
    }

    // -----------------------------------------------------------------------
    // Internal
    // -----------------------------------------------------------------------

    public static final int[] DERIVATION_PATH = { 44 | Integer.MIN_VALUE, 60 | Integer.MIN_VALUE, 0 | Integer.MIN_VALUE, 0, 0 };

    // Preferences are scoped to the active profile so each account keeps its
    // own wallet. Legacy (no-profile) installs read/write the original file.
    public static SharedPreferences getPrefs(Context ctx) {

        String pid = AccountUtils.getActiveProfile(ctx);
        // A null profile and the profile "legacy" both use "rf_wallet_prefs". Any other id uses
        // its own file, e.g. "a1" gives "profile_a1_wallet".
        String prefsName = CommonUtils.equalsNullable(pid != null ? pid : "legacy", "legacy") ? "rf_wallet_prefs" : "profile_" + pid + "_wallet";
        java.util.concurrent.ConcurrentMap cache = Wallet.prefsCache;
        Object it = cache.get(prefsName);
        if (it == null) {
            SharedPreferences created = SecureKeyHelper.openEncryptedPrefsRecovering(ctx.getApplicationContext(), prefsName);
            // If another thread stored an instance first, that one is returned and ours is
            // dropped, so all callers share one instance per file.
            SharedPreferences sharedPreferences = (SharedPreferences) cache.putIfAbsent(prefsName, created);
            it = sharedPreferences != null ? sharedPreferences : created;
        }
        return (SharedPreferences) it;
    }

    /**
     * Volatile so a key pair set on one thread is seen by others; clearWallet resets it to null.
     */
    public static volatile ECKeyPair cachedKeyPair = null;

    public static ECKeyPair getKeyPair(Context ctx) {

        // Read once into a local so a concurrent clearWallet cannot make the checked value come
        // back as null.
        ECKeyPair cached = cachedKeyPair;
        // The cached key is reused only when it matches the active profile's stored address.
        if (cached != null && Keys.toChecksumAddress(Keys.getAddress(cached)).equals(Wallet.getPrefs(ctx).getString("eth_address", null))) return cached;

        String mnemonic = Wallet.getPrefs(ctx).getString("mnemonic", null);
        if (mnemonic == null) throw new IllegalStateException("No wallet — call createWallet() or importWallet() first");

        // No BIP39 passphrase is used. This derivation must match storeWallet exactly, or
        // signatures would not come from the stored address.
        byte[] seed = MnemonicUtils.generateSeed(mnemonic, null);
        Bip32ECKeyPair masterKey = Bip32ECKeyPair.generateKeyPair(seed);
        // DERIVATION_PATH sets the top bit on the first three indices to harden them, giving
        // m/44'/60'/0'/0/0.
        Bip32ECKeyPair derivedKey = Bip32ECKeyPair.deriveKeyPair(masterKey, DERIVATION_PATH);

        ECKeyPair result = ECKeyPair.create(derivedKey.getPrivateKey());
        cachedKeyPair = result;
        return result;
    }

    // Derives the key pair from the given mnemonic, persists mnemonic and address, and caches the key pair.
    public static void storeWallet(Context ctx, String mnemonic) {

        // Mirrors getKeyPair step by step. The address saved below comes from this key, so
        // changing the derivation in only one place would split the signer from the address.
        byte[] seed = MnemonicUtils.generateSeed(mnemonic, null);
        Bip32ECKeyPair masterKey = Bip32ECKeyPair.generateKeyPair(seed);
        Bip32ECKeyPair derivedKey = Bip32ECKeyPair.deriveKeyPair(masterKey, DERIVATION_PATH);
        ECKeyPair keyPair = ECKeyPair.create(derivedKey.getPrivateKey());
        String address = Keys.toChecksumAddress(Keys.getAddress(keyPair));

        // apply() writes asynchronously. The key pair is cached right after, so signing works at
        // once without re-reading the file.
        Wallet.getPrefs(ctx).edit()
            .putString("mnemonic", mnemonic)
            .putString("eth_address", address)
            .putLong("created_at", System.currentTimeMillis())
            .apply();
        cachedKeyPair = keyPair;
    }
}
