/*
 * Holds the suspended state of the controller's refreshSignedNodes call. It keeps a controller, a
 * value and a started flag, then on resume records the result and re-enters that method.
 */
package app.volunteer;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectContinuation extends ContinuationImpl {
    public VolunteerController savedController;
    public Object savedValue;
    public boolean started;
    public Object result;
    public int label;
    public final VolunteerController owner;

    public ConnectContinuation(VolunteerController volunteerController, Continuation continuation) {
        super(continuation);
        this.owner = volunteerController;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Flagging label with the sign bit marks this as a resume, so the false argument passed
        // next is not used as fresh input.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshSignedNodes(false, this);
    }
}
