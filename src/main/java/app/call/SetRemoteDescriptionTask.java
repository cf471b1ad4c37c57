/*
 * A coroutine body that, for one group call peer, sends the ICE candidates held back by
 * GroupCallTransport to the given peer connection. It is started once that connection's remote
 * description has been set.
 */
package app.call;

import org.webrtc.PeerConnection;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.core.ChatMediaUi;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.CoroutineScope;

public final class SetRemoteDescriptionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String $peer;
    public final PeerConnection $pc;

    public SetRemoteDescriptionTask(String peer, PeerConnection peerConnection, Continuation continuation) {
        super(2, continuation);
        this.$peer = peer;
        this.$pc = peerConnection;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetRemoteDescriptionTask(this.$peer, this.$pc, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Makes a new copy bound to the given continuation and runs it at once, returning Unit
        // whatever the body returns.
        SetRemoteDescriptionTask task = (SetRemoteDescriptionTask) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value it was resumed with carries a failure, so no candidates are sent
        // after an error.
        ChatMediaUi.throwIfFailure(obj);
        GroupCallTransport groupCallTransport = GroupCallTransport.INSTANCE;
        GroupCallTransport.drainPendingIce(this.$peer, this.$pc);
        return Unit.INSTANCE;
    }
}
