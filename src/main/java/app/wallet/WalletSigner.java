/*
 * Implements WalletSigner2 by passing each request to Wallet with the stored Context. The address,
 * hash signing and transaction signing all read the wallet key through Wallet on every call. This
 * object keeps no key material.
 */
package app.wallet;

import android.content.Context;

import org.web3j.crypto.Credentials;
import org.web3j.crypto.RawTransaction;
import org.web3j.crypto.Sign;
import org.web3j.crypto.TransactionEncoder;

/**
 * Wallet-backed signer. All signing goes through Wallet.
 */
public final class WalletSigner implements WalletSigner2 {

    public final Context ctx;

    public WalletSigner(Context ctx) {
        this.ctx = ctx;
    }

    /** Ethereum address 0x... */
    @Override
    public final String getAddress() {
        return Wallet.getAddress(ctx);
    }

    /** Sign a 32-byte message hash with wallet key. */
    @Override
    public final Object signBytes(byte[] hash) {
        // Requires exactly 32 bytes, a digest's size; passing false to Sign.signMessage signs the
        // bytes as given instead of hashing them again.
        if (hash.length != 32) {
            throw new IllegalArgumentException("signDigest expects a 32-byte hash".toString());
        } else {
            Sign.SignatureData signature = Sign.signMessage(hash, Wallet.getKeyPair(ctx), false);
            return signature;
        }
    }

    @Override
    public final Object signTransaction(RawTransaction tx, long chainId, kotlin.coroutines.Continuation frame) {
        // The chain id is bound into the EIP-155 signature; the result is the RLP-encoded signed
        // transaction.
        byte[] signed = TransactionEncoder.signMessage(tx, chainId, Credentials.create(Wallet.getKeyPair(ctx)));
        return signed;
    }

    @Override
    public final Object requestRpc(String method, kotlin.coroutines.Continuation frame) {
        return Wallet.signMessage(ctx, method);
    }
}
