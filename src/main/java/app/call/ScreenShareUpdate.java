/*
 * A coroutine body that records whether the local user is sharing their screen in the current
 * group call. When the state is not an ActiveGroupCall, it changes nothing.
 */
package app.call;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.ChatMediaUi;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class ScreenShareUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $screenSharing;

    public ScreenShareUpdate(boolean screenSharing, Continuation continuation) {
        super(2, continuation);
        this.$screenSharing = screenSharing;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ScreenShareUpdate(this.$screenSharing, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Unlike some sibling tasks, it returns invokeSuspend's own result instead of always
        // returning Unit.
        return ((ScreenShareUpdate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        // Reads from stateReadOnly but writes to state. A value set by another writer between the
        // read and the write would be overwritten by this copy.
        Object value = CallManager.stateReadOnly.getValue();
        ActiveGroupCall activeGroupCall = value instanceof ActiveGroupCall ? (ActiveGroupCall) value : null;
        if (activeGroupCall == null) {
            return Unit.INSTANCE;
        }
        CallManager.state.setValue(ActiveGroupCall.copy(activeGroupCall, null, false, this.$screenSharing, 127));
        return Unit.INSTANCE;
    }
}
