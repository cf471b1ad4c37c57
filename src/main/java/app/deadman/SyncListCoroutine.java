/*
 * Coroutine body that seeds entryList from the current SessionState once, leaving a non-empty list
 * unchanged.
 */
package app.deadman;

import app.chat3.SessionState;
import app.core.ChatMediaUi;
import app.coroutines.internal.SuspendLambda;
import app.coroutines.scope.CoroutineScope;
import app.coroutines.state.CoroutineSingletons;
import app.effects.State;
import app.state.SnapshotStateList;
import app.types.Unit;
import coroutines.Continuation;
import functions.Function2;

public final class SyncListCoroutine extends SuspendLambda implements Function2 {
    public final SnapshotStateList entryList;

    public final State sessionState;

    public SyncListCoroutine(SnapshotStateList snapshotStateList, State state, Continuation continuation) {
        super(2, continuation);
        this.entryList = snapshotStateList;
        this.sessionState = state;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SyncListCoroutine(this.entryList, this.sessionState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh instance for the continuation and runs it at once, then returns
        // Unit.
        SyncListCoroutine coroutine = (SyncListCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        // When both lists are empty, one empty-string entry is added, so entryList ends with
        // exactly one blank item.
        if (this.entryList.isEmpty() && ((SessionState) this.sessionState.getValue()).entries.isEmpty()) {
            this.entryList.add("");
        } else if (this.entryList.isEmpty()) {
            this.entryList.clear();
            SnapshotStateList snapshotStateList = this.entryList;
            snapshotStateList.addAll(((SessionState) this.sessionState.getValue()).entries);
        }
        // A non-empty entryList skips both branches and keeps its contents, whatever the session
        // holds.
        return Unit.INSTANCE;
    }
}
