package app.wallet;

import org.web3j.crypto.RawTransaction;

import coroutines.CoroutineContinuation;
import ledger2.LedgerException;

/**
 * Abstraction over how transactions and messages get signed for a wallet address.
 * The suspending operations deliver their result through the given continuation.
 */
public interface WalletSigner2 {

    public String getAddress();

    /**
     * The outcome is delivered through the continuation and may fail with LedgerException.
     */
    public Object requestRpc(String method, CoroutineContinuation continuation) throws LedgerException;

    public Object signTransaction(RawTransaction tx, long chainId, CoroutineContinuation continuation) throws LedgerException;

    /**
     * Unlike the other operations, this takes no continuation and returns its result directly.
     */
    public Object signBytes(byte[] msg);
}
