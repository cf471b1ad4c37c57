/*
 * Saves the handler, resume label and result of WsStateCollector.handleState while that method is
 * suspended.
 */
package app.bootstrap;

public final class StateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public WsStateCollector holder;
    public int label;
    public final WsStateCollector owner;
    public Object result;

    public StateContinuation(WsStateCollector wsStateCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = wsStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Resuming stores the result, sets the label's sign bit and re-enters handleState with a
        // null state.
        return this.owner.handleState(null, this);
    }
}
