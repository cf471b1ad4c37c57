/*
 * Coroutine body run for each ParticipantVideo it is handed. When the video belongs to the
 * configured participant, it copies the track into the status state and the isScreen flag into the
 * active state. Videos of any other participant leave both states unchanged.
 */
package app.call;

import app.core.ChatMediaUi;
import app.text.StringUtils;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class SyncCallStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;
    public final GroupParticipant config;
    public final MutableState status;
    public final MutableState active;

    public SyncCallStatusCoroutine(GroupParticipant groupParticipant, MutableState status, MutableState active, Continuation continuation) {
        super(2, continuation);
        this.config = groupParticipant;
        this.status = status;
        this.active = active;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SyncCallStatusCoroutine syncCallStatusCoroutine = new SyncCallStatusCoroutine(this.config, this.status, this.active, continuation);
        // The received value is kept in state so that invokeSuspend, which only receives Unit, can
        // read it.
        syncCallStatusCoroutine.state = obj;
        return syncCallStatusCoroutine;
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // Each value is cast to ParticipantVideo; a value of another type fails here with a
        // ClassCastException.
        SyncCallStatusCoroutine syncCallStatusCoroutine = (SyncCallStatusCoroutine) create((ParticipantVideo) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        syncCallStatusCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        ParticipantVideo participantVideo = (ParticipantVideo) this.state;
        // The match uses the address alone, compared through StringUtils.equalsIgnoreCase with
        // true as the third argument.
        if (StringUtils.equalsIgnoreCase(participantVideo.addr, this.config.address, true)) {
            this.status.setValue(participantVideo.track);
            this.active.setValue(participantVideo.isScreen);
        }
        return Unit.INSTANCE;
    }
}
