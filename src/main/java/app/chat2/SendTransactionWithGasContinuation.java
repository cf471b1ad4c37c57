/*
 * Keeps the paused state of WalletRepo.sendTransactionWithGas, including a key, a BigInteger value
 * and a long timeout kept between suspension points.
 */
package app.chat2;

import java.io.Serializable;
import java.math.BigInteger;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendTransactionWithGasContinuation extends ContinuationImpl {
    public Object result;
    public String key;
    public WalletRepo session;
    public BigInteger value;
    public long timeout;
    public Object input;
    public final WalletRepo owner;
    public int state;

    public SendTransactionWithGasContinuation(WalletRepo owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The value a resume delivers goes into input, not into result.
        this.input = obj;
        this.state |= Integer.MIN_VALUE;
        Serializable outcome = this.owner.sendTransactionWithGas(null, null, 0L, this);
        // Only the suspension marker is returned bare. Every finished outcome is boxed in
        // kotlin.Result, so the caller can tell a pending call from a completed one.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
