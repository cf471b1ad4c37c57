/*
 * Builds a new bot identity from 32 fresh random bytes. The seed is hashed twice with SHA-256
 * under two prefixes; each hash is mapped into a scalar range, one giving the web3j key pair and
 * checksummed address, the other a JCA EC public key encoded and base64-encoded. A hash of the
 * bare seed and an address-plus-seed token finish the BotIdentity.
 */
package app.wallet;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Base64;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;
import org.web3j.utils.Numeric;

import collections.ArraysHelper;

public abstract class WalletFactory {
    /**
     * Modulus that bounds the first private scalar.
     */
    public static final BigInteger curveOrder = new BigInteger("", 16);
    /**
     * Modulus that bounds the second private scalar.
     */
    public static final BigInteger curveOrderSecond = new BigInteger("", 16);

    /**
     * Creates a fresh bot identity from 32 random bytes: the key pair and
     * checksummed address derived from the seed, a second EC public key
     * (encoded, base64) derived from the same seed, the hex SHA-256 of
     * the seed and the `address:base64url(seed)` token.
     */
    public static BotIdentity createBotWallet() throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidParameterSpecException {
        byte[] seed = new byte[32];
        new SecureRandom().nextBytes(seed);
        Charset charset = qg.a_2.b;
        // Prefixing a fixed label before hashing ties this scalar to its own purpose, apart from
        // the second hash below.
        byte[] seedWithPrefix = ArraysHelper.plus("nora-bot-wallet-v1".getBytes(charset), seed);
        byte[] hash = java.security.MessageDigest.getInstance("SHA-256").digest(seedWithPrefix);
        // hash mod (n - 1) lies in 0 to n - 2, and adding one gives 1 to n - 1, so the scalar is
        // never zero: a remainder of 0 gives 1, a remainder of n - 2 gives n - 1.
        BigInteger privateKeyBigInt = new BigInteger(1, hash).mod(curveOrder.subtract(BigInteger.ONE)).add(BigInteger.ONE);
        ECKeyPair keyPair = ECKeyPair.create(privateKeyBigInt);
        String address = Keys.toChecksumAddress("" + Keys.getAddress(keyPair));
        // A second hash of the same seed under its own prefix gives a second scalar, mapped into
        // range the same way.
        byte[] seedWithPrefix2 = ArraysHelper.plus("".getBytes(charset), seed);
        byte[] hash2 = java.security.MessageDigest.getInstance("SHA-256").digest(seedWithPrefix2);
        BigInteger privateKeyBigInt2 = new BigInteger(1, hash2).mod(curveOrderSecond.subtract(BigInteger.ONE)).add(BigInteger.ONE);
        String publicKey;
        {
            Base64.Encoder encoder = Base64.getEncoder();
            org.bouncycastle.jce.spec.ECNamedCurveParameterSpec bcParams = ECNamedCurveTable.getParameterSpec("");
            org.bouncycastle.math.ec.ECPoint qPoint = bcParams.getG().multiply(privateKeyBigInt2).normalize();
            BigInteger x = qPoint.getAffineXCoord().toBigInteger();
            BigInteger y = qPoint.getAffineYCoord().toBigInteger();
            java.security.spec.ECPoint w = new java.security.spec.ECPoint(x, y);
            AlgorithmParameters params = AlgorithmParameters.getInstance("");
            params.init(new ECGenParameterSpec(""));
            ECParameterSpec javaParams = params.getParameterSpec(ECParameterSpec.class);
            KeyFactory keyFactory = KeyFactory.getInstance("");
            java.security.spec.ECPublicKeySpec pubKeySpec = new java.security.spec.ECPublicKeySpec(w, javaParams);
            java.security.PublicKey publicKey2 = keyFactory.generatePublic(pubKeySpec);
            // getEncoded returns the X.509 SubjectPublicKeyInfo form, which is then base64-encoded
            // with the standard alphabet.
            byte[] x509Encoded = publicKey2.getEncoded();
            publicKey = encoder.encodeToString(x509Encoded);
        }
        // Hex without a 0x prefix: 32 digest bytes become 64 hex characters.
        String tokenHash = Numeric.toHexStringNoPrefix(java.security.MessageDigest.getInstance("SHA-256").digest(seed));
        // URL-safe base64 with no padding turns the 32-byte seed into 43 characters; the hex
        // address holds no colon, so the first colon splits address from seed.
        String token = address + ":" + Base64.getUrlEncoder().withoutPadding().encodeToString(seed);
        return new BotIdentity(seed, keyPair, address, publicKey, tokenHash, token);
    }
}
