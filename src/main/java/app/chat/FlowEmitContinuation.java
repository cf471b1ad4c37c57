/*
 * Carries the resumed value and a label for ConnectionStateCollector.emit; invokeSuspend stores
 * the value, sets label's sign bit and calls emit again with a null value and itself.
 */
package app.chat;

import app.websocket.flow.ConnectionStateCollector;

public final class FlowEmitContinuation extends bg.c_2 {
    public Object result;
    public int label;
    public final ConnectionStateCollector this$0;

    public FlowEmitContinuation(ConnectionStateCollector connectionStateCollector, zf.e_2 continuation) {
        super(continuation);
        this.this$0 = connectionStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
