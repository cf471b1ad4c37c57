/*
 * Holds the resumed value and a label for AntiSpam.checkAllowed; invokeSuspend stores the value,
 * sets label's sign bit and re-enters checkAllowed with null arguments and itself as the
 * continuation.
 */
package app.chat;

public final class ChatPollContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final AntiSpam this$0;

    public ChatPollContinuation(AntiSpam antiSpam, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = antiSpam;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.checkAllowed(null, null, this);
    }
}
