/*
 * Holds the paused state of WalletRepo.sendRouted, with a string key and a BigInteger kept across
 * suspension points.
 */
package app.chat2;

import java.io.Serializable;
import java.math.BigInteger;
import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SendRoutedContinuation extends ContinuationImpl {
    public WalletRepo document;
    public String key;
    public BigInteger value;
    public Object result;
    public final WalletRepo owner;
    public int state;

    public SendRoutedContinuation(WalletRepo owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // Any outcome other than the suspension marker is wrapped in kotlin.Result before being
        // returned. The marker passes through unchanged so that the caller knows the work is still
        // pending.
        Serializable outcome = this.owner.sendRouted(null, null, this);
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return new Result(outcome);
    }
}
