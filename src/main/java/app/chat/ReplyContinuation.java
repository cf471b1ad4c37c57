/*
 * Carries state for PaidMessages.prepareOutgoing: slots L$0 to L$5 hold a PaidMessages, two
 * strings, a Function1, an object and a Mutex. invokeSuspend sets label's sign bit and re-enters
 * prepareOutgoing with null arguments and itself.
 */
package app.chat;

public final class ReplyContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public PaidMessages L$0;
    public String L$1;
    public String L$2;
    public kotlin.jvm.functions.Function1 L$3;
    public Object L$4;
    public kotlinx.coroutines.sync.Mutex L$5;
    public Object result;
    public int label;
    public final PaidMessages this$0;

    public ReplyContinuation(PaidMessages paidMessages, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = paidMessages;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.prepareOutgoing(null, null, null, this);
    }
}
