/*
 * Resumption frame for FlowMapper.emit: it keeps the value it was resumed with and hands itself
 * back to emit.
 */
package app.chat5;

import app.image.FlowMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final FlowMapper this$0;

    public EmitContinuation(FlowMapper flowMapper, Continuation continuation) {
        super(continuation);
        this.this$0 = flowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of label marks this frame as being resumed, so emit continues where
        // it left off rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit((Object) null, this);
    }
}
