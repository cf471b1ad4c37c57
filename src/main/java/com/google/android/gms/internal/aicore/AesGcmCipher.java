/*
 * Encrypts and decrypts byte blobs with AES-256 in GCM mode, and separately locates an extension
 * registry by reflection. encrypt makes a fresh random 32-byte key and 12-byte IV, and returns the
 * IV followed by the ciphertext together with the Base64 form of the key. decrypt takes that
 * Base64 key and blob, splits off the first 12 bytes as the IV, and authenticates and decrypts the
 * rest. loadRegistry first tries to load a generated loader class by name, then falls back to
 * ServiceLoader.
 */
package com.google.android.gms.internal.aicore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util3.CommonUtils;
import app.wallet.EncryptedAttachment;

public abstract class AesGcmCipher {
    /**
     * The blob must be a 12-byte IV followed by the ciphertext with its 16-byte GCM tag appended,
     * so a blob of 12 bytes or fewer is rejected. A key that does not decode to exactly 32 bytes
     * is rejected before any Cipher work; for example, a Base64 string of a 16-byte key gives "got
     * 16". Malformed Base64 makes the decoder throw IllegalArgumentException. A wrong key or an
     * altered blob fails the tag check in doFinal with a BadPaddingException subtype.
     */
    public static byte[] decrypt(String keyB64, byte[] blob) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        CommonUtils.checkParameterNotNull(blob, "blob");
        CommonUtils.checkParameterNotNull(keyB64, "keyB64");
        if (blob.length <= 12) {
            throw new IllegalArgumentException("blob too short".toString());
        }
        Base64.Decoder decoder = Base64.getDecoder();
        byte[] keyBytes = decoder.decode(keyB64);
        if (keyBytes.length != 32) {
            int size = keyBytes.length;
            String message = "key must be 32 bytes (got " + size + ')';
            throw new IllegalArgumentException(message.toString());
        }
        byte[] iv = Arrays.copyOfRange(blob, 0, 12);
        byte[] ciphertext = Arrays.copyOfRange(blob, 12, blob.length);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        GCMParameterSpec gcmSpec = new GCMParameterSpec(128, iv);
        // Mode 2 is Cipher.DECRYPT_MODE; the 128-bit tag length has to match the one encrypt uses.
        cipher.init(2, keySpec, gcmSpec);
        byte[] result = cipher.doFinal(ciphertext);
        CommonUtils.checkNotNullWithSuffix(result, "doFinal(...)");
        return result;
    }

    /**
     * Each call draws a new key and IV from SecureRandom. For a 100-byte plaintext, doFinal
     * returns 116 bytes (ciphertext plus a 16-byte tag), so the stored blob is 128 bytes. Any
     * exception, checked or not, is rethrown unchanged through sneakyThrow, so callers can receive
     * checked crypto exceptions that this signature does not declare.
     */
    public static EncryptedAttachment encrypt(byte[] plaintext) {
        try {
            CommonUtils.checkParameterNotNull(plaintext, "plaintext");
            SecureRandom secureRandom = new SecureRandom();
            byte[] keyBytes = new byte[32];
            secureRandom.nextBytes(keyBytes);
            byte[] ivBytes = new byte[12];
            secureRandom.nextBytes(ivBytes);
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
            GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, ivBytes);

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec, gcmParameterSpec);
            byte[] encryptedDatas = cipher.doFinal(plaintext);

            // This array holds the IV in bytes 0 to 11 and the ciphertext plus tag after them,
            // which is the layout decrypt splits apart.
            byte[] encryptedKey = new byte[12 + encryptedDatas.length];
            System.arraycopy((Object)ivBytes, (int)0, (Object)encryptedKey, (int)0, (int)12);
            System.arraycopy((Object)encryptedDatas, (int)0, (Object)encryptedKey, (int)12, (int)encryptedDatas.length);
            Base64.Encoder encoder = Base64.getEncoder();
            // Only the key is Base64 encoded. The caller has to keep it with the blob, because
            // decrypt needs both.
            String encoded = encoder.encodeToString(keyBytes);
            CommonUtils.checkNotNullWithSuffix((Object)encoded, "encodeToString(...)");
            return new EncryptedAttachment(encryptedKey, encoded);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Tries a loader class by name first, then falls back to ServiceLoader: one instance found is
     * returned, several are combined.
     */
    public static EmptyExtensionRegistry loadRegistry() {
        ClassLoader loader = AesGcmCipher.class.getClassLoader();
        String name;
        if (EmptyExtensionRegistry.class.equals(EmptyExtensionRegistry.class)) {
            name = "com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader";
        } else {
            if (!EmptyExtensionRegistry.class.getPackage().equals(AesGcmCipher.class.getPackage())) {
                throw new IllegalArgumentException(EmptyExtensionRegistry.class.getName());
            }
            name = String.format("%s.BlazeGenerated%sLoader", EmptyExtensionRegistry.class.getPackage().getName(), EmptyExtensionRegistry.class.getSimpleName());
        }
        try {
            // Passing true for initialize runs the loaded class's static initializers as part of
            // the lookup.
            Class cls = Class.forName(name, true, loader);
            try {
                // The loaded class needs a public no-argument constructor; each reflective failure
                // becomes an IllegalStateException that keeps the cause.
                return (EmptyExtensionRegistry) cls.getConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            } catch (InstantiationException e) {
                throw new IllegalStateException(e);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
        } catch (ClassNotFoundException e) {
            // Fallback when the named class is absent: providers registered for AesGcmCipher are
            // enumerated. A provider that fails to load is logged at SEVERE and skipped, so one
            // bad entry does not stop the scan.
            Iterator it = ServiceLoader.load(AesGcmCipher.class, loader).iterator();
            ArrayList arrayList = new ArrayList();
            while (it.hasNext()) {
                try {
                    arrayList.add(it.next());
                } catch (ServiceConfigurationError e1) {
                    Logger.getLogger(AesGcmCipher.class.getName()).logp(Level.SEVERE, "com.google.protobuf.GeneratedExtensionRegistryLoader", "load", "Unable to load ".concat(EmptyExtensionRegistry.class.getSimpleName()), e1);
                }
            }
            // A single provider is returned directly and none yields null, so callers have to
            // handle a null registry.
            if (arrayList.size() == 1) {
                return (EmptyExtensionRegistry)arrayList.get(0);
            } else if (arrayList.size() == 0) {
                return null;
            }
            try {
                // Two or more providers are merged through a static combine(Collection) found by
                // reflection; reflective failures become IllegalStateException.
                Method method = EmptyExtensionRegistry.class.getMethod("combine", Collection.class);
                return (EmptyExtensionRegistry) method.invoke(null, arrayList);
            } catch (NoSuchMethodException e1) {
                throw new IllegalStateException(e1);
            } catch (IllegalAccessException e1) {
                throw new IllegalStateException(e1);
            } catch (InvocationTargetException e1) {
                throw new IllegalStateException(e1);
            }
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics are erased, so the cast to T does nothing at runtime and the original throwable
        // propagates as is. The declared RuntimeException return lets callers write "throw
        // sneakyThrow(t)" so the compiler sees the method end.
        throw (T) thrown;
    }
}
