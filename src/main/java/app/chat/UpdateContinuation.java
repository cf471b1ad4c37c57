/*
 * Suspension state for PaidMessages.onIncoming: invokeSuspend stores the resumed value in result,
 * sets the top bit of label and re-enters onIncoming with this object, so that it continues from
 * the recorded state.
 */
package app.chat;

public final class UpdateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PaidMessages paidMessages;
    public String text;
    public String otherText;
    public kotlin.Pair pair;
    public String lastText;
    public boolean flag;
    public boolean otherFlag;
    public long number;
    public Object result;
    public int label;
    public final PaidMessages owner;

    public UpdateContinuation(PaidMessages paidMessages, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.owner = paidMessages;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.onIncoming(null, null, null, false, 0L, this);
    }
}
