/*
 * Suspension state for PaidMessages.isRejected: invokeSuspend stores the resumed value, sets the
 * top bit of label and re-enters isRejected with this object, so that it continues where it
 * stopped.
 */
package app.chat;

public final class PendingCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final PaidMessages owner;

    public PendingCallContinuation(PaidMessages paidMessages, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = paidMessages;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.isRejected(null, this);
    }
}
