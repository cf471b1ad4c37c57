/*
 * Holds the suspended state of the route's enter call. The API client and context are kept across
 * suspension, and resuming records the result and calls enter again with this object.
 */
package app.volunteer;

import android.content.Context;

import com.bratenor.messenger.network.ApiClient;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ApiEnterContinuation extends ContinuationImpl {
    public ApiClient apiClient;
    public Context context;
    public Object result;
    public int label;
    public final VolunteerRoute owner;

    public ApiEnterContinuation(VolunteerRoute volunteerRoute, Continuation continuation) {
        super(continuation);
        this.owner = volunteerRoute;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // The sign bit of label tells enter that it is being resumed and must reuse the saved
        // fields.
        this.label |= Integer.MIN_VALUE;
        return this.owner.enter(null, this);
    }
}
