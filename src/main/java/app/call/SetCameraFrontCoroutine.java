/*
 * Coroutine body that records which camera is in use. When the shared call state is an ActiveCall,
 * it replaces that state with a copy whose cameraFront is the captured flag; any other state is
 * left alone.
 */
package app.call;

import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SetCameraFrontCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean front;

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each invocation runs on a fresh instance from create and returns Unit rather than the
        // body's result.
        SetCameraFrontCoroutine setCameraFrontCoroutine = (SetCameraFrontCoroutine) create(obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        setCameraFrontCoroutine.invokeSuspend(unit);
        return unit;
    }

    public SetCameraFrontCoroutine(boolean front, Continuation continuation) {
        super(2, continuation);
        this.front = front;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetCameraFrontCoroutine(this.front, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = CallManager2.callState;
        CallState callState = (CallState) mutableStateFlow.getValue();
        if (callState instanceof ActiveCall) {
            // Mask 767 keeps every field from the current state except cameraFront; the false
            // arguments are ignored because their bits are set.
            mutableStateFlow.setValue(ActiveCall.copy((ActiveCall) callState, false, false, this.front, false, 767));
        }
        return Unit.INSTANCE;
    }
}
