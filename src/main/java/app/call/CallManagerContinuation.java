/*
 * Keeps the suspended state of CallManager2.resolveDisplayName between resumptions. On resume it
 * stores the delivered result, sets the sign bit of stateIndex to mark the continuation as
 * resumed, and calls resolveDisplayName again with a null first argument and this continuation.
 */
package app.call;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CallManagerContinuation extends ContinuationImpl {
    public CallManager2 currentManager;
    public String label;
    public Object result;
    public int stateIndex;
    public final CallManager2 manager;

    public CallManagerContinuation(CallManager2 callManager, Continuation continuation) {
        super(continuation);
        this.manager = callManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateIndex |= Integer.MIN_VALUE;
        CallManager2 callManager = this.manager;
        obj = callManager.resolveDisplayName(null, this);
        return obj;
    }
}
