/*
 * Resume frame for WalletRepo.sendToken, in which the key pair, addresses, amount, gas price, gas
 * limit and nonce survive a suspension. invokeSuspend re-enters sendToken and wraps a finished
 * value in a new uf.n_2.
 */
package app.chat2;

import app.wallet3.KeyPairHolder;

import java.math.BigInteger;

public final class SendTokenContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final WalletRepo outer;

    public KeyPairHolder keyPairHolder;
    public String savedAddress;
    /**
     * These BigInteger fields keep exact integer values of any size, with no overflow.
     */
    public BigInteger amount;
    public Object savedKeyPair;
    public Object savedToAddress;
    public String toAddress;
    public BigInteger gasPrice;
    public BigInteger gasLimit;
    public BigInteger nonce;
    public int label;
    public Object result;

    public SendTokenContinuation(WalletRepo walletRepo, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.outer = walletRepo;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object sendToken = this.outer.sendToken(null, null, null, null, this);
        return sendToken == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? sendToken : new uf.n_2(sendToken);
    }
}
