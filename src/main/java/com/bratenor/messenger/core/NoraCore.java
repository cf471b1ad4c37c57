/*
 * Wraps the native library's entry points in Java methods and gives it what it needs to run. start
 * checks availability, creates the nora-core files directory and gets the 32-byte key from
 * loadMasterKey. It then passes the directory, the native library directory and the key to
 * nativeStart, zeroes its copy of the key, and sets started on success. request splits a four-byte
 * status prefix from the reply body, and signIn maps an empty string to null. Instance-level
 * natives are reached through INSTANCE.
 */
package com.bratenor.messenger.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.collections.ArraysKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Lazy;
import kotlin.LazyKt;

import model.AccountState;

import app.startup.NativeLibLoader;


// JNI bridge to the nora-core native library.
public final class NoraCore {
    /**
     * Evaluated once, on the first isAvailable call, and cached after that; its value must be a
     * Boolean because isAvailable casts it.
     */
    public static final Lazy available = LazyKt.lazy(NativeLibLoader.INSTANCE);

    public static boolean isAvailable() {
        return ((Boolean) available.getValue()).booleanValue();
    }

    // Returns the 32-byte master key. It is kept in SharedPreferences, wrapped with a 256-bit
    // AES/GCM key held in the AndroidKeyStore; the stored blob is base64( 12-byte IV | ciphertext+tag ).
    // On first use a new random key is generated, wrapped and stored.
    public static byte[] loadMasterKey(Context context) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SharedPreferences prefs = context.getSharedPreferences("nora_core", 0);
        KeyStore ks = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore must be loaded, with a null parameter, before getKey can be used.
        ks.load(null);
        Key key = ks.getKey("nora_core_master", null);
        // getKey gives null for a missing alias, and a non-secret key under the alias is treated
        // as missing too.
        SecretKey wrapKey = key instanceof SecretKey ? (SecretKey) key : null;
        // If the alias is gone while a wrapped blob is still stored, the new key cannot
        // authenticate that blob, so doFinal in the unwrap branch throws instead of returning a
        // key.
        if (wrapKey == null) {
            KeyGenerator gen = KeyGenerator.getInstance("AES", "AndroidKeyStore");
            // Purpose 3 is encrypt plus decrypt (1 | 2); GCM with no padding must match the
            // AES/GCM/NoPadding transformation used below.
            gen.init(new KeyGenParameterSpec.Builder("nora_core_master", 3).setBlockModes("GCM").setEncryptionPaddings("NoPadding").setKeySize(256).build());
            wrapKey = gen.generateKey();
        }
        String stored = prefs.getString("master_key_wrapped", null);
        if (stored != null) {
            // Flag 2 is Base64.NO_WRAP, the same flag used when the blob is written.
            byte[] blob = Base64.decode(stored, 2);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 2 is DECRYPT_MODE; the IV is the first 12 bytes and the tag is 128 bits long,
            // as the wrapping branch produces them.
            cipher.init(2, (Key) wrapKey, new GCMParameterSpec(128, blob, 0, 12));
            // For a 32-byte key the blob is 12 + 32 + 16 = 60 bytes, so bytes 12 to 59 are
            // decrypted; a wrong or altered blob fails the tag check and throws.
            byte[] unwrapped = cipher.doFinal(blob, 12, blob.length - 12);
            Intrinsics.checkNotNullExpressionValue(unwrapped, "doFinal(...)");
            return unwrapped;
        }
        byte[] raw = new byte[32];
        new SecureRandom().nextBytes(raw);
        Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
        // Mode 1 is ENCRYPT_MODE; no IV is passed, so the cipher picks one, and getIV returns it
        // for storage.
        cipher2.init(1, (Key) wrapKey);
        byte[] iv = cipher2.getIV();
        Intrinsics.checkNotNullExpressionValue(iv, "getIV(...)");
        byte[] ct = cipher2.doFinal(raw);
        Intrinsics.checkNotNullExpressionValue(ct, "doFinal(...)");
        byte[] out = ArraysKt.plus(iv, ct);
        // commit writes synchronously, so the blob is stored before the raw key is returned and
        // the next call takes the unwrap branch.
        prefs.edit().putString("master_key_wrapped", Base64.encodeToString(out, 2)).commit();
        // The caller gets the only plain copy; start zeroes it once nativeStart has it.
        return raw;
    }

    /**
     * Receives native events once registered through setListener; type and payload are passed on
     * exactly as the native code gives them.
     */
    public interface Listener {
        void onEvent(String type, String payload);
    }

    // How often the socket watchdog checks the tunnel, or the session epoch without a tunnel.
    public static final long TUNNEL_WATCH_MS = 30_000L;
    public static final long EPOCH_WATCH_MS = 60_000L;

    /**
     * encryptMessage, decryptMessage and nativeLogout are instance natives, so callers reach them
     * through this object.
     */
    public static final NoraCore INSTANCE = new NoraCore();

    /**
     * In this class only start writes it, after nativeStart reports success; volatile makes the
     * write visible to threads reading it without the class lock.
     */
    public static volatile boolean started;

    private static native boolean nativeSendFrame(String json);

    private static native void nativeSetListener(Listener listener);

    /**
     * Unlike setListener, the socket natives here are called with no isAvailable check.
     */
    public static native void nativeStopSocket();

    public static native void nativeStartSocket();

    public static native boolean nativeTunnelStall();

    public static native void nativeTunnelReset();

    // Seconds since the socket's session epoch last advanced.
    public static native long epochAgeS();

    /**
     * Returns null when the native call gives null; otherwise the reply must hold at least the
     * four prefix bytes.
     */
    public static AccountState request(String method, String path, byte[] body, boolean includeAuth) {
        Intrinsics.checkNotNullParameter(method, "method");
        Intrinsics.checkNotNullParameter(path, "path");
        byte[] raw = nativeHttp(method, path, body, includeAuth);
        if (raw == null) {
            return null;
        }
        // The first four bytes carry the big-endian status code, the rest is the body.
        int status = ((raw[0] & 255) << 24) | ((raw[1] & 255) << 16) | ((raw[2] & 255) << 8) | (raw[3] & 255);
        // The status decoding above, by example: a prefix of 0x00 0x00 0x01 0xF4 gives 500. The &
        // 255 masks stop a byte such as 0xF4 (-12 as a Java byte) from sign-extending into the
        // higher bits.
        int length = raw.length;
        // Copies from index 4 to the end, so a four-byte reply yields an empty body, not null.
        byte[] data = ArraysKt.copyOfRange(raw, 4, length);
        return new AccountState(status, data);
    }

    public static boolean sendFrame(String json) {
        Intrinsics.checkNotNullParameter(json, "json");
        return nativeSendFrame(json);
    }

    private static native byte[] nativeHttp(String method, String path, byte[] body, boolean includeAuth);

    /**
     * When the library is unavailable the listener is not registered and no error is reported, so
     * no events arrive.
     */
    public static void setListener(Listener videoRenderListener) {
        if (isAvailable()) {
            nativeSetListener(videoRenderListener);
        }
    }

    public final native String[] encryptMessage(String senderId, String recipientId, String recipientPubKeyB64);

    public final native String decryptMessage(String id, String senderId, String cipherB64, String encDek, String recipientId);

    /**
     * The native side reports failure with an empty string, which becomes null here; a null from
     * nativeSignIn would throw at length().
     */
    public static String signIn(String serverUrl, String nonceB64) {
        String signIn = nativeSignIn(serverUrl, nonceB64);
        if (signIn.length() == 0) {
            return null;
        }
        return signIn;
    }

    private static native String nativeSignIn(String serverUrl, String nonceB64);

    public final native void nativeLogout();

    public static native void nativeSetProxy(int port);

    /**
     * Returns an empty string on success and an error message otherwise; start turns this into
     * null or the message.
     */
    private static native String nativeStart(String dataDir, String nativeLibDir, byte[] masterKey);

    // Returns null on success, otherwise an error message.
    public static synchronized String start(Context context) {
        if (!isAvailable()) {
            return "nora-core is not available on this device";
        }
        File dataDir = new File(context.getFilesDir(), "nora-core");
        // The result is ignored; mkdirs returns false when the directory already exists.
        dataDir.mkdirs();
        byte[] masterKey;
        try {
            masterKey = loadMasterKey(context);
        } catch (Exception e) {
            return "master key: " + e.getClass().getSimpleName();
        }
        String result;
        // This try starts only once the key exists, and its finally zeroes the key even if
        // nativeStart throws.
        try {
            String path = dataDir.getPath();
            Intrinsics.checkNotNullExpressionValue(path, "getPath(...)");
            String libDir = context.getApplicationInfo().nativeLibraryDir;
            Intrinsics.checkNotNullExpressionValue(libDir, "nativeLibraryDir");
            String error = nativeStart(path, libDir, masterKey);
            // Example: nativeStart returning "" gives null and sets started; any other string is
            // returned as the error.
            result = error.length() == 0 ? null : error;
            if (result == null) {
                started = true;
            }
        } finally {
            // Wipe the key copy once it has been handed to the native side.
            Arrays.fill(masterKey, 0, masterKey.length, (byte) 0);
        }
        return result;
    }
}
