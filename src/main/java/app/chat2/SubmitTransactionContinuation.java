/*
 * Holds only the resume value and label for GuardianRepository.submitTransaction, which keeps no
 * other locals across a suspension.
 */
package app.chat2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import ledger2.LedgerException;

public final class SubmitTransactionContinuation extends ContinuationImpl {
    public Object result;
    public final GuardianRepository owner;
    public int state;

    public SubmitTransactionContinuation(GuardianRepository owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws LedgerException {
        this.result = obj;
        this.state |= Integer.MIN_VALUE;
        // A LedgerException from submitTransaction propagates out of this resume to the caller.
        return this.owner.submitTransaction(null, null, 0L, false, this);
    }
}
