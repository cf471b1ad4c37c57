/*
 * Holds only the resume value and label for WalletRepo.getBlockNumber, which keeps no other locals
 * across a suspension.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GetBlockNumberContinuation extends ContinuationImpl {
    public Object result;
    public final WalletRepo owner;
    public int state;

    public GetBlockNumberContinuation(WalletRepo owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the resumption flag bit before re-entering getBlockNumber with this object.
        this.state |= Integer.MIN_VALUE;
        return this.owner.getBlockNumber(this);
    }
}
