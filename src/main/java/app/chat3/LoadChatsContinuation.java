package app.chat3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Resume frame for IncomingMessageCollector2.emit.
 */
public final class LoadChatsContinuation extends ContinuationImpl {
    public IncomingMessageCollector2 L$0;
    public Object result;
    public int label;
    public final IncomingMessageCollector2 owner;

    public LoadChatsContinuation(IncomingMessageCollector2 incomingMessageCollector2, Continuation continuation) {
        super(continuation);
        this.owner = incomingMessageCollector2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit of label flags a resumption, so emit continues from this frame
        // instead of starting fresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
