/*
 * A two-argument suspend lambda that builds a VolunteerAllowList from a fixed list of ranges. Its
 * body has no suspension points, so one call to invoke builds and returns the allow list directly.
 */
package app.volunteer;

import com.bratenor.messenger.network.helper.VolunteerAllowList;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AllowListBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List ranges;

    public AllowListBuilder(List list, Continuation continuation) {
        super(2, continuation);
        this.ranges = list;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        // Each run gets a fresh instance that shares the same ranges list; the incoming first
        // argument is ignored.
        return new AllowListBuilder(this.ranges, continuation);
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        return ((AllowListBuilder) this.create(object, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Rethrows the failure if the lambda was resumed with one, before any building starts.
        ResultKt.throwOnFailure(object);
        VolunteerAllowList.Companion companion = VolunteerAllowList.Companion;
        List list = ranges;
        List emptyCollection = java.util.Collections.emptyList();
        // Passes the ranges, an empty second list, the controller's default beacon hosts and the
        // host-resolving function, in that order.
        return companion.build(list, emptyCollection, VolunteerController.defaultBeaconHosts(), (kotlin.jvm.functions.Function1) HostLookup.RESOLVE_HOST);
    }
}
