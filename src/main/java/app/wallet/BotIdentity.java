package app.wallet;

import java.util.Arrays;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

import app.util3.CommonUtils;

/**
 * The on-device bot identity: a 32-byte random [seed], the
 * derived key pair, its checksummed [address], a derived public key,
 * the seed hash and the `address:base64url(seed)` connection [token].
 *
 * **`equals` / `hashCode` are based on [token] only**: every other
 * field is derived from [seed], and the token carries the seed.
 */
public /* data */ final class BotIdentity {
    /**
     * The 32-byte root seed.
     */
    public final byte[] seed;
    /**
     * The secp256k1 key pair derived from this seed.
     */
    public final ECKeyPair keyPair;
    /**
     * The checksummed Ethereum address of [keyPair].
     */
    public final String address;
    /**
     * Base64 of the encoded EC public key derived from this [seed].
     */
    public final String publicKey;
    /**
     * Hex of `sha256(seed)`.
     */
    public final String tokenHash;
    /**
     * The full `address:base64url(seed)` token.
     */
    public final String token;

    public BotIdentity(byte[] seed, ECKeyPair keyPair, String address, String publicKey, String tokenHash, String token) {
        this.seed = seed;
        this.keyPair = keyPair;
        this.address = address;
        this.publicKey = publicKey;
        this.tokenHash = tokenHash;
        this.token = token;
    }

    /**
     * Sign the binding message binding [publicKey] to this identity:
     * `personal_sign(keyPair, "rfm-binding-v1:" + publicKey)` in the
     * 65-byte `r(32) || s(32) || v(1)` layout, hex-encoded.
     */
    public final String signBinding() {
        String message = "rfm-binding-v1:" + publicKey;
        byte[] bytes = message.getBytes(qg.a_2.a);
        Sign.SignatureData data = Sign.signPrefixedMessage(bytes, keyPair);
        byte[] signature = new byte[65];
        System.arraycopy(data.getR(), 0, signature, 0, 32);
        System.arraycopy(data.getS(), 0, signature, 32, 32);
        signature[64] = data.getV()[0];
        return Numeric.toHexString(signature);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof BotIdentity)) return false;
        BotIdentity that = (BotIdentity) other;
        if (!CommonUtils.equalsNullable(this.token, that.token)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        int result = token.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "BotIdentity(seed="
                + Arrays.toString(seed) + ", botKeyPair=" + keyPair + ", address=" + address + "" + publicKey + ", tokenHash=" + tokenHash + ", token=" + token + ')';
    }
}
