/*
 * Coroutine body that launches NicknameLoader in the captured scope on the dispatcher read from
 * sg.l0_2.b. It passes along the captured Context, State and MutableState and returns without
 * waiting. For each run, create copies all four captured values into a new instance. invoke calls
 * invokeSuspend directly and always returns Unit.
 */
package app.diagnostics;

import android.content.Context;

import app.core.ChatMediaUi;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.core.Coroutine;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class StorageClearLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState repository;
    public final State task;

    public StorageClearLauncher(CoroutineScope coroutineScope, Context context, State state, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.context = context;
        this.task = state;
        this.repository = mutableState;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object receiver, Continuation continuation) {
        StorageClearLauncher clearLauncher = new StorageClearLauncher(this.scope, this.context, this.task, this.repository, continuation);
        return clearLauncher;
    }

    @Override // Function2
    public final Object invoke(Object receiver, Object completion) {
        StorageClearLauncher clearLauncher = (StorageClearLauncher) create((CoroutineScope) receiver, (Continuation) completion);
        Object unit = Unit.INSTANCE;
        clearLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwOnFailure(result);
        CoroutineDispatcher dispatcher = sg.l0_2.b;
        // The launched job gets null as its continuation, so it starts as its own coroutine
        // instead of resuming this one.
        NicknameLoader nicknameLoader = new NicknameLoader(this.context, task, repository, null);
        // The mask 2 marks only the second optional argument, the 0, as defaulted. The dispatcher
        // passed first is therefore used.
        Coroutine.startCoroutine$default(scope, dispatcher, 0, nicknameLoader, 2);
        return Unit.INSTANCE;
    }
}
