/*
 * Holds the suspended state of the controller's refreshDirectory call, including a saved
 * controller. On resume it records the result and re-enters refreshDirectory.
 */
package app.volunteer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public VolunteerController savedController;
    public Object result;
    public int label;
    public final VolunteerController owner;

    public SyncContinuation(VolunteerController volunteerController, Continuation continuation) {
        super(continuation);
        this.owner = volunteerController;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit on label tells refreshDirectory to continue from its saved step instead of
        // starting a new refresh.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshDirectory(this);
    }
}
