/*
 * Coroutine body that reads the current SessionState once and calls onToken if that state carries
 * a token. It does not observe later changes, so each new check takes another run of this body.
 */
package app.deadman;

import app.chat3.SessionState;
import app.core.ChatMediaUi;
import app.coroutines.internal.SuspendLambda;
import app.coroutines.scope.CoroutineScope;
import app.coroutines.state.CoroutineSingletons;
import app.effects.State;
import app.types.Unit;
import coroutines.Continuation;
import functions.Function0;
import functions.Function2;

public final class StateWatcherCoroutine extends SuspendLambda implements Function2 {
    /**
     * Callback run at most once per run of the body.
     */
    public final Function0 onToken;

    public final State sessionState;

    public StateWatcherCoroutine(Function0 function0, State state, Continuation continuation) {
        super(2, continuation);
        this.onToken = function0;
        this.sessionState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StateWatcherCoroutine(this.onToken, this.sessionState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance for the continuation and runs it at once; the body's own
        // return is ignored and Unit is returned.
        StateWatcherCoroutine coroutine = (StateWatcherCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        // Only a non-null token triggers the callback; a null token ends the run without any
        // effect.
        if (((SessionState) this.sessionState.getValue()).token != null) {
            this.onToken.invoke();
        }
        return Unit.INSTANCE;
    }
}
