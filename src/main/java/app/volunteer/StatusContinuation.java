/*
 * Resume point for the hub's refreshConfig. It stores the result, sets the resume flag on label
 * and re-enters refreshConfig.
 */
package app.volunteer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StatusContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final VolunteerSearchHub owner;

    public StatusContinuation(VolunteerSearchHub volunteerSearchHub, Continuation continuation) {
        super(continuation);
        this.owner = volunteerSearchHub;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        // The 0L argument is a placeholder; once label carries the flag, refreshConfig takes its
        // state from this continuation.
        return this.owner.refreshConfig(0L, this);
    }
}
