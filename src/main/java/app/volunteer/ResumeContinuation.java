/*
 * Resume point for the search hub's collectState. On resume it records the result, flags the label
 * and calls collectState again with itself.
 */
package app.volunteer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VolunteerSearchHub owner;

    public ResumeContinuation(VolunteerSearchHub volunteerSearchHub, Continuation continuation) {
        super(continuation);
        this.owner = volunteerSearchHub;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        this.owner.collectState(this);
        // The suspension marker is returned unconditionally, whatever collectState produced, so
        // the caller keeps waiting rather than taking a value from this call.
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
