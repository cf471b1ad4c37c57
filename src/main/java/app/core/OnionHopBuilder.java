/*
 * Encrypts one payload for a node given its Base64 EC public key. A fresh secp256r1 key pair runs
 * ECDH against the node key, and HKDF-SHA256 with a 32-byte zero salt and the "rfm-onion-v1" label
 * turns the shared secret into a 32-byte AES key. AES-GCM with a random 12-byte IV then seals the
 * payload. The returned OnionHop carries the ephemeral public key, the ciphertext and the IV as
 * Base64, so whoever holds the node's private key can repeat the agreement and derivation.
 */
package app.core;

import com.bratenor.messenger.onion.OnionHop;

import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class OnionHopBuilder {

    /**
     * Malformed Base64 makes decode throw IllegalArgumentException; a key that is not an X.509 EC
     * key makes generatePublic throw InvalidKeySpecException.
     */
    public static OnionHop buildOnionHop(String nodePubKeyB64, byte[] payload) throws InvalidKeySpecException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(nodePubKeyB64, "nodePubKeyB64");

        // 노드의 공개키 객체
        KeyFactory keyFactory = KeyFactory.getInstance("EC");
        byte[] decoded = Base64.getDecoder().decode(nodePubKeyB64);
        PublicKey nodePubKey = keyFactory.generatePublic(new X509EncodedKeySpec(decoded));

        KeyPairGenerator keyGen = KeyPairGenerator.getInstance("EC");
        keyGen.initialize(new ECGenParameterSpec("secp256r1"));
        // A new key pair on every call gives each hop its own shared secret and AES key, even for
        // the same node.
        KeyPair ephKeyPair = keyGen.generateKeyPair();
        PrivateKey ephPrivateKey = ephKeyPair.getPrivate();

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ephPrivateKey, "getPrivate(...)");
        kotlin.jvm.internal.Intrinsics.checkNotNull(nodePubKey);

        KeyAgreement keyAgreement = KeyAgreement.getInstance("ECDH");
        keyAgreement.init(ephPrivateKey);
        keyAgreement.doPhase(nodePubKey, true);
        // For secp256r1 the raw secret is 32 bytes.
        byte[] sharedSecret = keyAgreement.generateSecret();

        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(sharedSecret, "generateSecret(...)");

        // 공유 비밀을 HKDF를 사용해 AES 256키로 생성한다.
        byte[] info = "rfm-onion-v1".getBytes(kotlin.text.Charsets.UTF_8);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(info, "getBytes(...)");
        // 1. Extract
        byte[] salt = new byte[32]; // Salt가 null일 때 HKDF 명세.
        Mac extract = Mac.getInstance("HmacSHA256");
        extract.init(new SecretKeySpec(salt, "HmacSHA256"));
        // The extract step produces prk = HMAC-SHA256(zero salt, sharedSecret), 32 bytes.
        byte[] prk = extract.doFinal(sharedSecret);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prk, "doFinal(...)");

        // 2. Expand
        ByteBuffer okm = ByteBuffer.allocate(32);
        byte[] prev = new byte[0];
        int i = 1;
        while (okm.hasRemaining()) {
            byte[] concatenated = kotlin.collections.ArraysKt.plus(prev, info);
            concatenated = kotlin.collections.ArraysKt.plus(concatenated, new byte[]{(byte) i});
            Mac expand = Mac.getInstance("HmacSHA256");
            expand.init(new SecretKeySpec(prk, "HmacSHA256"));
            prev = expand.doFinal(concatenated);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(prev, "doFinal(...)");

            // Copies only what still fits, so a last block larger than the space left would be
            // truncated.
            okm.put(prev, 0, Math.min(prev.length, okm.remaining()));
            i++;
        }

        // The heap buffer's backing array is exactly the 32 filled bytes.
        byte[] aesKey = okm.array();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(aesKey, "array(...)");

        kotlin.random.Random.Default.getClass();
        kotlin.random.Random random = kotlin.random.Random.Default;
        random.getClass();
        byte[] iv = new byte[12];
        // The key is new on every call, so each key encrypts exactly one message under this IV.
        kotlin.random.PlatformRandomKt.asJavaRandom(random).nextBytes(iv);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(aesKey, "AES");

        // A 128-bit tag is appended, so a 100-byte payload becomes 116 bytes of ciphertext and 156
        // Base64 characters.
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, new GCMParameterSpec(128, iv));

        byte[] ciphertext = cipher.doFinal(payload);
        // The first OnionHop value is the X.509 encoding of this ephemeral public key.
        byte[] pubKeyEncoded = ephKeyPair.getPublic().getEncoded();

        Base64.Encoder b64 = Base64.getEncoder();
        String nextHopB64 = b64.encodeToString(pubKeyEncoded);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(nextHopB64, "encodeToString(...)");

        String encryptedPayloadB64 = b64.encodeToString(ciphertext);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(encryptedPayloadB64, "encodeToString(...)");

        String ivB64 = b64.encodeToString(iv);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ivB64, "encodeToString(...)");

        return new OnionHop(nextHopB64, encryptedPayloadB64, ivB64);
    }
}
