/*
 * A coroutine body that runs onConnected only when the call state it was built with is IdleCall.
 * The state is captured when the object is created and is not read again when it runs, so a later
 * state change does not affect it.
 */
package app.call;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.ChatMediaUi;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class CallStateCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CallState $callState;
    public final Function0 $onConnected;

    public CallStateCheck(CallState callState, Function0 onConnected, Continuation continuation) {
        super(2, continuation);
        this.$callState = callState;
        this.$onConnected = onConnected;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CallStateCheck(this.$callState, this.$onConnected, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Makes a new copy bound to the given continuation and runs it at once. Unit is returned
        // whatever invokeSuspend returns.
        CallStateCheck callStateCheck = (CallStateCheck) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        callStateCheck.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it was resumed with carries a failure, so onConnected does not run
        // after an error.
        ChatMediaUi.throwIfFailure(obj);
        if (this.$callState instanceof IdleCall) {
            this.$onConnected.invoke();
        }
        return Unit.INSTANCE;
    }
}
