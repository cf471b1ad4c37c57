/*
 * Continuation that resumes ConnectionStateCollector.handleEmitCase. It stores the resume value,
 * sets the top bit of resumeFlags, then calls handleEmitCase with 0 and itself, so the suspended
 * work continues from this object.
 */
package app.chat3;

import app.websocket.flow.ConnectionStateCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {
    public Object result;
    public int resumeFlags;
    public final ConnectionStateCollector this$0;

    public LoadContinuation(ConnectionStateCollector connectionStateCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = connectionStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeFlags |= Integer.MIN_VALUE;
        return this.this$0.handleEmitCase(0, this);
    }
}
