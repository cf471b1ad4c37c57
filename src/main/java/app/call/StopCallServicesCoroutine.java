/*
 * Coroutine body that resets the group call transport's tracks through
 * GroupCallTransport.INSTANCE.resetTracks and then completes.
 */
package app.call;

import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class StopCallServicesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create makes a new instance with arity 2, so each invocation starts from fresh coroutine
        // state.
        return new StopCallServicesCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        StopCallServicesCoroutine stopCallServicesCoroutine = (StopCallServicesCoroutine) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        stopCallServicesCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The body never returns the suspended marker, so it finishes in a single step once the
        // incoming result has passed ChatMediaUi.throwIfFailure.
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        GroupCallTransport.INSTANCE.resetTracks();
        return Unit.INSTANCE;
    }

    public StopCallServicesCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
