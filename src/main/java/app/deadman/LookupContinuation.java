/*
 * Resumption record for DeadmanScreensKt.fetchSwitch: it stores the value it is resumed with,
 * marks label, and re-enters fetchSwitch with itself as the continuation.
 */
package app.deadman;

import app.coroutines.internal.ContinuationImpl;
import app.coroutines.state.CoroutineSingletons;
import app.types.Result;
import coroutines.Continuation;

public final class LookupContinuation extends ContinuationImpl {
    public int label;

    public Object result;

    public LookupContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR keeps the lower bits and sets the sign bit, so a label of 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object outcome = DeadmanScreensKt.fetchSwitch(null, null, this);
        // A suspension marker is passed back unchanged, and any other outcome is wrapped in a
        // Result.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
