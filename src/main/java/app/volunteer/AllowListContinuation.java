/*
 * Holds the suspended state of the owner's checkEligibility call. Ranges and the allow list are
 * kept across suspension, and resuming stores the result and re-enters checkEligibility.
 */
package app.volunteer;

import com.bratenor.messenger.network.helper.VolunteerAllowList;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AllowListContinuation extends ContinuationImpl {
    public List ranges;
    public VolunteerAllowList allowList;
    public Object result;
    public int label;
    public final VolunteerController.Companion owner;

    public AllowListContinuation(VolunteerController.Companion volunteerEligibility, Continuation continuation) {
        super(continuation);
        this.owner = volunteerEligibility;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the sign bit of label so checkEligibility treats this object as a resumed call
        // rather than a fresh one.
        this.label |= Integer.MIN_VALUE;
        // Passes null as the first argument because the real inputs are restored from this
        // continuation's fields.
        return this.owner.checkEligibility(null, this);
    }
}
