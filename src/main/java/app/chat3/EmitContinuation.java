/*
 * Continuation that resumes FlowMapper.emit. It stores the value it was resumed with, sets the top
 * bit of resumeFlags, then calls emit again with a null element and itself, so emit can continue
 * from this object.
 */
package app.chat3;

import app.image.FlowMapper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final FlowMapper collector;
    public Object result;
    public int resumeFlags;

    public EmitContinuation(FlowMapper flowMapper, Continuation continuation) {
        super(continuation);
        this.collector = flowMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
