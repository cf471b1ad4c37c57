/*
 * Derives the same EC key pair from the same mnemonic every time. The mnemonic becomes a seed, an
 * HMAC-SHA512 extract step turns the seed into a pseudorandom key, and an expand step uses an info
 * string built from an attempt counter to produce 32 bytes. Those bytes, read as an unsigned
 * integer, become the private scalar if they are non-zero and below secpOrder; otherwise the
 * counter rises and the expand step is rerun. The public key is the curve generator times that
 * scalar.
 */
package app.wallet;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.ECNamedCurveTable;
import org.bouncycastle.math.ec.ECPoint;
import org.web3j.crypto.MnemonicUtils;


/**
 * Deterministic EC key pair from a BIP-39 mnemonic.
 */
public final class MnemonicKeys {
    /**
     * Exclusive upper bound a candidate private scalar must stay under to be accepted.
     */
    public static final BigInteger secpOrder = new BigInteger("",
            16);

    /**
     * BIP-39 mnemonic → BIP-39 seed → HMAC-SHA512 extract-and-expand
     * with an info string built from an attempt counter. Attempts are
     * repeated until the 32-byte output is a non-zero value below
     * [secpOrder], which then becomes the private key.
     * @return the public and private key of that scalar.
     */
    public static KeyPair mnemonicToKeyPair(String mnemonic) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, InvalidParameterSpecException {
        // The seed depends only on the mnemonic here, which makes the whole derivation repeatable.
        byte[] bip39Seed = MnemonicUtils.generateSeed(mnemonic, "");
        // The attempt number goes into the info string, so each retry expands to different bytes.
        int attempt = 0;
        while (true) {
            byte[] hmac = null;
            {
                byte[] info = ("" + attempt).getBytes(qg.a_2.a);
                byte[] salt = "".getBytes(qg.a_2.a);
                String hmacAlg = "HmacSHA512";
                Mac mac = Mac.getInstance(hmacAlg);
                mac.init(new SecretKeySpec(salt, hmacAlg));
                // Extract step: HMAC keyed with the salt over the seed gives the pseudorandom key
                // prk.
                byte[] prk = mac.doFinal(bip39Seed);
                // From here the MAC stays keyed with prk; later reset calls clear buffered input
                // but keep this key.
                mac.init(new SecretKeySpec(prk, hmacAlg));
                int size = 32;
                byte[] okm = new byte[size];
                int offset = 0;
                byte[] t = new byte[0];
                byte counter = 1;
                // SHA-512 gives 64 bytes, so the first pass copies min(64, 32) = 32 bytes, sets
                // offset to 32 and ends the loop after one round.
                while (offset < size) {
                    mac.reset();
                    mac.update(t);
                    mac.update(info);
                    mac.update(new byte[] { counter });
                    t = mac.doFinal();
                    int toDrop = Math.min(t.length, size - offset);
                    System.arraycopy(t, 0, okm, offset, toDrop);
                    offset = offset + toDrop;
                    counter = (byte) (counter + 1);
                }
                hmac = okm;
            }
            BigInteger k = new BigInteger(1, hmac);
            // Rejects zero and any value at or above secpOrder; a rejected value falls through to
            // the next attempt, so the loop runs until a value passes.
            if (k.signum() != 0 && k.compareTo(secpOrder) < 0) {
                AlgorithmParameters params = AlgorithmParameters.getInstance("");
                params.init(new ECGenParameterSpec(""));
                ECParameterSpec spec = params.getParameterSpec(ECParameterSpec.class);
                KeyFactory keyFactory = KeyFactory.getInstance("");
                PrivateKey privateKey = keyFactory.generatePrivate(new ECPrivateKeySpec(k, spec));
                // Multiplies the generator by k and normalizes to affine form so plain x and y can
                // be read for the JCA point.
                ECPoint point = ECNamedCurveTable.getParameterSpec("").getG().multiply(k).normalize();
                BigInteger x = point.getAffineXCoord().toBigInteger();
                BigInteger y = point.getAffineYCoord().toBigInteger();
                java.security.spec.ECPoint w = new java.security.spec.ECPoint(x, y);
                // Builds the public key with the same curve spec as the private key, so both
                // describe one curve.
                PublicKey publicKey = keyFactory.generatePublic(new ECPublicKeySpec(w, spec));
                return new KeyPair(publicKey, privateKey);
            }
            attempt = attempt + 1;
        }
    }
}
