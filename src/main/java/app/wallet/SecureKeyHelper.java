package app.wallet;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import app.core.ChatMediaUi;
import android.content.SharedPreferences;
import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;
import app.text.StringUtils;
import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.KeysetHandle;
import com.google.crypto.tink.aead.AeadConfig;
import com.google.crypto.tink.daead.DeterministicAeadConfig;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.CountDownLatch;

/**
 * Мастер-ключ: StrongBox → TEE.
 */
public abstract class SecureKeyHelper {

    public static final Object LOCK = new Object();

    // volatile — мы читаем без lock, поэтому видимость между потоками важна.
    public static volatile MasterKey masterKey;
    public static final CountDownLatch warmupLatch = new CountDownLatch(1);

    /** Синхронная инициализация мастер-ключа; warmupLatch отпускается в любом случае. */
    public static void warmup(@NotNull Context app) {
        // This runs on the calling thread. countDown is in finally, so waiters on warmupLatch are
        // released even when key creation throws.
        try {
            Context ctx = app.getApplicationContext();
            getOrInitMasterKey(ctx);
        } finally {
            warmupLatch.countDown();
        }
    }

    public static MasterKey createMasterKey(Context ctx) throws java.security.GeneralSecurityException, java.io.IOException {
        // StrongBox needs API 28 and the device feature. Any failure building it falls back to the
        // default key instead of failing.
        if (Build.VERSION.SDK_INT >= 28
                && ctx.getPackageManager().hasSystemFeature("android.hardware.strongbox_keystore")) {
            try {
                MasterKey.Builder b = new MasterKey.Builder(ctx);
                b.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
                b.setRequestStrongBoxBacked(true);
                return b.build();
            } catch (Throwable t) {
                Log.w("SecureKeyHelper", new StringBuilder("StrongBox build failed, falling back to TEE: ").append(t.getMessage()).toString());
            }
        }
        MasterKey.Builder b = new MasterKey.Builder(ctx);
        b.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
        return b.build();
    }

    @NotNull
    public static SharedPreferences openEncryptedPrefs(@NotNull Context ctx, @NotNull String name) {
        try {
            MasterKey masterKey = getOrInitMasterKey(ctx);
            String masterKeyAlias = MasterKey.DEFAULT_MASTER_KEY_ALIAS;

            // Both Tink configs must be registered before getPrimitive asks for DeterministicAead
            // and Aead. Registering again on later calls is harmless.
            DeterministicAeadConfig.register();
            AeadConfig.register();

            Context ctx2 = ctx.getApplicationContext();

            // Keyset'ы ключей и значений хранятся в самом файле `name`,
            // зашифрованные мастер-ключом из Keystore.
            AndroidKeysetManager.Builder daeadKzB = new AndroidKeysetManager.Builder()
                    .withKeyTemplate(com.google.crypto.tink.KeyTemplates.get("AES256_SIV"))
                    .withSharedPref(ctx2, "__androidx_security_crypto_encrypted_prefs_key_keyset__", name)
                    .withMasterKeyUri("android-keystore://" + masterKeyAlias);
            // Preference names use deterministic AES256_SIV, so the same name always encrypts to
            // the same stored key and lookups work. The keyset entry names match those of androidx
            // EncryptedSharedPreferences.
            KeysetHandle daeadHandle = daeadKzB.build().getKeysetHandle();

            AndroidKeysetManager.Builder aeadKzB = new AndroidKeysetManager.Builder()
                    .withKeyTemplate(com.google.crypto.tink.KeyTemplates.get("AES256_GCM"))
                    .withSharedPref(ctx2, "__androidx_security_crypto_encrypted_prefs_value_keyset__", name)
                    .withMasterKeyUri("android-keystore://" + masterKeyAlias);
            // Values use AES256_GCM, so equal values stored twice produce different ciphertexts.
            KeysetHandle aeadHandle = aeadKzB.build().getKeysetHandle();

            DeterministicAead daead = daeadHandle.getPrimitive(DeterministicAead.class);
            Aead aead = aeadHandle.getPrimitive(Aead.class);
            return EncryptedSharedPreferences.create(
                    ctx2, name, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            );
        } catch (Throwable e) {
            // Failures propagate unwrapped, so openEncryptedPrefsRecovering can inspect the
            // original exception and its causes.
            throw rethrow(e);
        }
    }

    /**
     * Открывает зашифрованные настройки, и если они зашифрованы чужим ключом —
     * стирает и создаёт заново, чтобы пользователя не выкидывало при каждом запуске.
     *
     * Что именно считаем «чужим ключом» — одно из:
     * <ul>
     *   <li>{@code AEADBadTagException}</li>
     *   <li>{@code KeyStoreException: Signature/MAC verification failed}</li>
     *   <li>{@code KeyStoreException: VERIFICATION_FAILED}</li>
     *   <li>сообщение с {@code decryption failed}</li>
     * </ul>
     *
     * Алгоритм:
     * <ol>
     *   <li>Пробуем открыть — если всё ок, возвращаем.</li>
     *   <li>По признаку выше удаляем файл настроек через {@code deleteSharedPreferences}
     *       (сразу снимает и XML, и ключ шифрования).</li>
     *   <li>Создаём настройки с нуля.</li>
     * </ol>
     *
     * 12 шагов вглубь по цепочке cause — на случай, когда настоящая причина
     * обёрнута в несколько слоёв.
     *
     * Иначе исключение пробрасывается, файл не трогается.
     */
    @NotNull
    public static SharedPreferences openEncryptedPrefsRecovering(@NotNull Context ctx, @NotNull String name) {
        Context app = ctx.getApplicationContext();
        try {
            return openEncryptedPrefs(app, name);
        }
        catch (Throwable t) {
            // Checks at most 12 links of the cause chain. The loop also stops at the end of the
            // chain.
            int i = 0;
            for (Throwable cur = t; cur != null && i < 12; cur = cur.getCause(), i++) {
                String klass = cur.getClass().getName();
                String msg = cur.getMessage();
                if (msg == null) {
                    msg = "";
                }
                // The KeyStoreException cases need both the class and the message. The "decryption
                // failed" check matches any exception class.
                boolean foreignKey =
                     StringUtils.endsWith(klass, "AEADBadTagException", false)
                     || (StringUtils.endsWith(klass, "KeyStoreException", false)
                         && (StringUtils.containsIgnoreCase(msg, "Signature/MAC verification failed", true)
                             || StringUtils.containsIgnoreCase(msg, "VERIFICATION_FAILED", true)))
                     || StringUtils.containsIgnoreCase(msg, "decryption failed", true);
                if (foreignKey) {
                    Log.w("SecureKeyHelper", "настройки " + name
                            + " зашифрованы чужим ключом (" + t.getClass().getSimpleName()
                            + ") — завожу заново");

                    // deleteSharedPreferences убирает И XML, И ключ шифрования.
                    Object deleteRes;
                    try {
                        // A failed delete is only logged. The reopen below runs either way.
                        deleteRes = app.deleteSharedPreferences(name);
                    } catch (Throwable e2) {
                        deleteRes = ChatMediaUi.createFailure(e2);
                    }
                    Throwable delEx = deleteRes instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) deleteRes).exception : null;
                    if (delEx != null) {
                        Log.w("SecureKeyHelper",
                                new StringBuilder("не удалось удалить ").append(name).append(": ").append(delEx.getMessage()).toString());
                    }
                    // The second open is not caught. If it fails too, that exception reaches the
                    // caller.
                    return openEncryptedPrefs(app, name);
                }
            }
            // Не признак чужого ключа — ничего не стираем, пробрасываем.
            Log.e("SecureKeyHelper", "настройки " + name
                    + " не открылись, но это НЕ чужой набор ключей — не трогаю", t);
            // This compiles without a throws clause because the try block can only throw unchecked
            // exceptions.
            throw t;
        }
    }

    @NotNull
    public static MasterKey getOrInitMasterKey(@NotNull Context ctx) {
        // The fast path reads the volatile field without locking. The second read under LOCK stops
        // two threads from both creating a key.
        MasterKey value = masterKey;
        if (value != null) {
            return value;
        }

        synchronized (LOCK) {
            value = masterKey;
            if (value == null) {
                Context applicationContext = ctx.getApplicationContext();

                try { masterKey = value = createMasterKey(applicationContext); } catch (Exception e) { throw rethrow(e); }
                // Releases warmupLatch when the key is first made outside warmup. A countDown on
                // an already released latch does nothing.
                warmupLatch.countDown();
            }
            return value;
        }
    }

    /** Rethrows a checked exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
