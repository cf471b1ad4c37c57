package app.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.ChatMediaUi;
import app.startup.StartupState;
import app.text.StringUtils;
import com.bratenor.messenger.core.NoraCore;
import com.bratenor.messenger.service.ConnectionService;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Единый источник идентичности пользователя.
 *
 * Хранит секретные данные (приватный ключ, токен сессии)
 * в зашифрованных SharedPreferences (Android Keystore).
 *
 * Если в приложении есть HD-кошелёк, ключ идентичности
 * ВЫВОДИТСЯ ДЕТЕРМИНИРОВАННО из mnemonic — тот же seed
 * восстанавливает и кошелёк, и ключ. Иначе — случайный P-256.
 */
public final class Identity {

    /** Кеш keypair, чтобы не читать SharedPreferences при каждом подключении. */
    public static volatile KeyPair cachedKeyPair = null;

    /** Файл настроек, из которого загружен cachedKeyPair. */
    private static volatile SharedPreferences cachedKeyPairPrefs = null;

    // ── Публичные утилиты ───────────────────────────────────────────────────────

    /** Ethereum-адрес текущей сессии. */
    @Nullable
    public static String getEthAddress(@NonNull Context ctx) {
        // Reads from the active profile's file, so switching profiles changes what every getter
        // here returns.
        return getPrefs(ctx).getString("eth_address", null);
    }

    /** Токен текущей сессии. */
    @Nullable
    public static String getAuthToken(@NonNull Context ctx) {
        return getPrefs(ctx).getString("auth_token", null);
    }

    /** Имя пользователя текущей сессии. */
    @Nullable
    public static String getUsername(@NonNull Context ctx) {
        return getPrefs(ctx).getString("username", null);
    }

    /**
     * Logged in means a token is stored for the active profile. An address alone does not count.
     */
    public static boolean isLoggedIn(@NonNull Context ctx) {
        return getAuthToken(ctx) != null;
    }

    /**
     * True in the gap after an address is stored but before a token arrives.
     */
    public static boolean isAwaitingAuth(@NonNull Context ctx) {
        return getAuthToken(ctx) == null && getEthAddress(ctx) != null;
    }

    /** Сохраняет данные сессии после WalletAuth handshake. */
    public static void saveSession(@NonNull Context ctx,
                                   @NonNull String ethAddress,
                                   @Nullable String username,
                                   @NonNull String token,
                                   @NonNull String serverSig) {
        // All four entries go in one edit, so they are committed together. apply() does not wait
        // for the disk write.
        getPrefs(ctx).edit()
            .putString("eth_address", ethAddress)
            .putString("username", username)
            .putString("auth_token", token)
            .putString("server_sig", serverSig)
            .apply();
    }

    /** Удаляет данные сессии (logout). */
    public static void logout(@NonNull Context ctx) {
        // Очищаем данные сессии: токен, адрес, имя.
        // eth_address тоже удаляем — иначе isAwaitingAuth() вернёт true.
        getPrefs(ctx).edit()
            .remove("auth_token")
            .remove("eth_address")
            .remove("username")
            .apply();
        cachedKeyPair = null;

        // Останавливаем ConnectionService; ошибка остановки игнорируется.
        try {
            // Any Throwable from building or sending the STOP intent goes to
            // ChatMediaUi.createFailure, and logout carries on.
            Intent stopIntent = new Intent(ctx, ConnectionService.class)
                    .setAction("com.bratenor.messenger.connection.STOP");
            ctx.startService(stopIntent);
        } catch (Throwable t) {
            ChatMediaUi.createFailure(t);
        }
        // После полного logout следующий login/import должен уметь
        // заново поднять ядро, а не упасть на startFailed=true.
        StartupState.startFailed = false;
        // Нативную библиотеку трогаем, только если ядро было запущено.
        NoraCore core = NoraCore.INSTANCE;
        // The identity key entries and server_sig are left untouched by logout; cachedKeyPair is
        // cleared above. The listener is detached before the native logout call.
        if (NoraCore.started) {
            core.setListener(null);
            core.nativeLogout();
        }
    }

    // ── Внутренние хелперы ─────────────────────────────────────────────────────

    @NonNull
    public static SharedPreferences getPrefs(@NonNull Context ctx) {
        // Scope auth prefs to the active profile so different profiles never share a session.
        // Each profile gets its own encrypted file ("profile_<id>_secure").
        String profileId = app.core.AccountUtils.getActiveProfile(ctx);
        String prefsName;
        // A null or "legacy" profile id maps to rf_secure_prefs. Every other id gets its own file.
        if (profileId == null || "legacy".equals(profileId)) {
            prefsName = "rf_secure_prefs";
        } else {
            prefsName = "profile_" + profileId + "_secure";
        }
        // On a cache miss two threads may both open the file. putIfAbsent keeps the first instance
        // and drops the other, so all callers share one object per file name.
        SharedPreferences prefs = prefsCache.get(prefsName);
        if (prefs == null) {
            // This can wipe and recreate the file when it was encrypted under a different key.
            SharedPreferences opened = SecureKeyHelper.openEncryptedPrefsRecovering(ctx.getApplicationContext(), prefsName);
            prefs = prefsCache.putIfAbsent(prefsName, opened);
            if (prefs == null) {
                prefs = opened;
            }
        }
        return (SharedPreferences) prefs;
    }

    // Кеш: один EncryptedSharedPreferences на имя файла (Tink открывает keyset
    // дорого, поэтому не пересоздаём его на каждом вызове).
    public static final ConcurrentHashMap<String, SharedPreferences> prefsCache = new ConcurrentHashMap<>();

    // ── EC P-256 ключевая пара идентичности ──────────────────────────────────────

    /**
     * DER-кодированный SubjectPublicKeyInfo нашего публичного ключа, в Base64.
     */
    @NonNull
    public static String getPublicKeyB64(@NonNull Context ctx) {
        return Base64.getEncoder().encodeToString(getOrCreateKeyPair(ctx).getPublic().getEncoded());
    }

    /** Приватный ключ идентичности. */
    @NonNull
    public static PrivateKey getPrivateKey(@NonNull Context ctx) {
        return getOrCreateKeyPair(ctx).getPrivate();
    }

    /**
     * Возвращает keypair идентичности, создавая в первый раз.
     *
     * Если в приложении есть HD-кошелёк (хранится mnemonic), ключ
     * ВЫВОДИТСЯ ДЕТЕРМИНИРОВАННО из mnemonic, так что тот же seed
     * восстанавливает И кошелёк, И ключ идентичности.
     *
     * Если кошелька нет, используется случайный P-256.
     *
     * Способ получения сохраняется во флаге identity_key_deterministic, а сами
     * ключи — в identity_private_key / identity_public_key (PKCS#8 / X.509, Base64).
     */
    @NonNull
    public static java.security.KeyPair getOrCreateKeyPair(@NonNull Context ctx) {
        // The cache is used only when it was loaded from the active profile's prefs file.
        SharedPreferences prefs = getPrefs(ctx);
        KeyPair cached = cachedKeyPair;
        if (cached != null && cachedKeyPairPrefs == prefs) return cached;

        String privB64 = prefs.getString("identity_private_key", null);
        String pubB64  = prefs.getString("identity_public_key",  null);

        try {
            KeyFactory kf = KeyFactory.getInstance("EC");
            // Both halves must be stored. If only one is present, a new pair is created and
            // overwrites it.
            if (privB64 != null && pubB64 != null) {
                // Corrupt Base64 or key bytes throw here and are rethrown unchecked. Nothing is
                // regenerated in that case.
                java.security.PrivateKey priv = kf.generatePrivate(
                        new PKCS8EncodedKeySpec(Base64.getDecoder().decode(privB64)));
                java.security.PublicKey pub = kf.generatePublic(
                        new X509EncodedKeySpec(Base64.getDecoder().decode(pubB64)));
                cachedKeyPairPrefs = prefs;
                cachedKeyPair = new KeyPair(pub, priv);
            } else {
                // Не сгенерирован — создаём детерминистически если mnemonic есть, иначе случайный
                KeyPair kp;
                // With a wallet, the same mnemonic always gives the same pair, flagged "1".
                // Without one, a random secp256r1 pair is flagged "0".
                if (Wallet.hasWallet(ctx)) {
                    String mnemonic = Wallet.getMnemonic(ctx);
                    kp = MnemonicKeys.mnemonicToKeyPair(mnemonic); // детерминистически из seed
                    prefs.edit()
                            .putString("identity_private_key",
                                    Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()))
                            .putString("identity_public_key",
                                    Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()))
                            .putString("identity_key_deterministic", "1")
                            .apply();
                } else {
                    KeyPairGenerator gen = KeyPairGenerator.getInstance("EC");
                    gen.initialize(new ECGenParameterSpec("secp256r1"));
                    kp = gen.generateKeyPair();
                    prefs.edit()
                            .putString("identity_private_key",
                                    Base64.getEncoder().encodeToString(kp.getPrivate().getEncoded()))
                            .putString("identity_public_key",
                                    Base64.getEncoder().encodeToString(kp.getPublic().getEncoded()))
                            .putString("identity_key_deterministic", "0")
                            .apply();
                }
                // The cache is set only after the pair is made and queued for storage. Any throw
                // before this leaves cachedKeyPair null.
                cachedKeyPairPrefs = prefs;
                cachedKeyPair = kp;
            }
        } catch (Throwable e) {
            // Lets checked exceptions such as NoSuchAlgorithmException or InvalidKeySpecException
            // escape without a throws clause.
            throw rethrow(e);
        }
        return cachedKeyPair;
    }

    /**
     * ECDSA-P256-SHA256 check of a server signature: the configured server key,
     * or the fallback key when the configured one is blank.
     */
    public static boolean verifyWithCurrentKey(@NonNull String sigB64, @NonNull byte[] payload) {
        if (StringUtils.isBlank("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEvYOdjkpcKcLa6UnalysS7L0IiopjTTuU3NJxtsw6Gg0ZwgXfD2ecfhdXjh+Bjiw+VV77ZGTtltXkaloiVV1InQ==")) {
            return verifyEcdsaSha256("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEjJlqz6WsKAhKZ1ORXMbKk+YKrBd37/9peqN0pLm4P/aqwKEw3BIvN4Qz6Vyz1t3oJknhcll4LOMPs+r1m205Dg==",
                    sigB64, payload);
        }
        return verifyEcdsaSha256("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEvYOdjkpcKcLa6UnalysS7L0IiopjTTuU3NJxtsw6Gg0ZwgXfD2ecfhdXjh+Bjiw+VV77ZGTtltXkaloiVV1InQ==",
                sigB64, payload);
    }

    /** Checks a signature against the configured server key only; false when that key is blank. */
    public static boolean verifyWithConfiguredKey(@NonNull String sigB64, @NonNull byte[] payload) {
        // Unlike verifyWithCurrentKey there is no fallback here. A blank configured key gives
        // false without verifying.
        return !StringUtils.isBlank("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEvYOdjkpcKcLa6UnalysS7L0IiopjTTuU3NJxtsw6Gg0ZwgXfD2ecfhdXjh+Bjiw+VV77ZGTtltXkaloiVV1InQ==")
                && verifyEcdsaSha256("MFkwEwYHKoZIzj0CAQYIKoZIzj0DAQcDQgAEvYOdjkpcKcLa6UnalysS7L0IiopjTTuU3NJxtsw6Gg0ZwgXfD2ecfhdXjh+Bjiw+VV77ZGTtltXkaloiVV1InQ==",
                sigB64, payload);
    }

    /**
     * ECDSA-P256-SHA256 verifier, generic primitive. The caller must pass the
     * single public key under which the signature was produced.
     * Returns false on any error.
     */
    public static boolean verifyEcdsaSha256(@NonNull String pubKeyB64,
                                            @NonNull String sigB64,
                                            @NonNull byte[] payload) {
        try {
            // Every failure returns false rather than throwing. This covers malformed Base64
            // (IllegalArgumentException), a non-EC key, or a malformed signature.
            byte[] pubBytes = Base64.getDecoder().decode(pubKeyB64);
            KeyFactory kf = KeyFactory.getInstance("EC");
            PublicKey pub = kf.generatePublic(new X509EncodedKeySpec(pubBytes));
            // SHA256withECDSA hashes the payload itself, so pass the signed bytes, not a digest.
            // The signature must be DER-encoded.
            Signature sig = Signature.getInstance("SHA256withECDSA");
            sig.initVerify(pub);
            sig.update(payload);
            return sig.verify(Base64.getDecoder().decode(sigB64));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Node directory rows and helper configs: [signatureHex] is a hex DER ECDSA-P256-SHA256
     * signature of [message] under the configured server key. False on any error.
     */
    public static boolean verifyDirectorySignatureRaw(@NonNull byte[] message, @NonNull String signatureHex) {
        try {
            return verifyWithConfiguredKey(Base64.getEncoder().encodeToString(org.web3j.utils.Numeric.hexStringToByteArray(signatureHex)), message);
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Rethrows a checked exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so any Throwable passes the
        // compiler. Callers write "throw rethrow(e)" so the branch visibly ends.
        throw (T) thrown;
    }

    /**
     * Приватный конструктор — класс используется только через статические методы.
     */
    public static final Identity INSTANCE = new Identity();

    private Identity() {}
}
