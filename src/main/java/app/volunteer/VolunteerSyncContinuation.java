/*
 * Holds the suspended state of the hub's refreshNodes call, including the hub and a saved set. On
 * resume it records the result and calls refreshNodes again.
 */
package app.volunteer;

import java.util.Set;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VolunteerSyncContinuation extends ContinuationImpl {
    public VolunteerSearchHub savedHub;
    public Set savedSet;
    public Object result;
    public int label;
    public final VolunteerSearchHub owner;

    public VolunteerSyncContinuation(VolunteerSearchHub volunteerSearchHub, Continuation continuation) {
        super(continuation);
        this.owner = volunteerSearchHub;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        // Because label is flagged first, the 0L passed here is not used as a new argument; the
        // saved state is used instead.
        return this.owner.refreshNodes(0L, this);
    }
}
