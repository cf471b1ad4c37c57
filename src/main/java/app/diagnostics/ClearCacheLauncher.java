/*
 * Coroutine body that launches a second coroutine in the captured scope to run LoadBackupStatusJob
 * with the same Context and MutableState, then returns at once without waiting for it. For each
 * run, create copies the three captured values into a fresh instance. invoke builds that instance
 * and calls invokeSuspend directly, so this class has no suspension point.
 */
package app.diagnostics;

import android.content.Context;

import app.core.ChatMediaUi;
import androidx.compose.runtime.MutableState;
import app.core.Coroutine;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearCacheLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState repository;

    public ClearCacheLauncher(CoroutineScope coroutineScope, Context context, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.scope = coroutineScope;
        this.context = context;
        this.repository = mutableState;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object receiver, Continuation continuation) {
        ClearCacheLauncher clearCacheLauncher = new ClearCacheLauncher(this.scope, this.context, this.repository, continuation);
        return clearCacheLauncher;
    }

    @Override // Function2
    public final Object invoke(Object receiver, Object completion) {
        ClearCacheLauncher clearCacheLauncher = (ClearCacheLauncher) create((CoroutineScope) receiver, (Continuation) completion);
        Object unit = Unit.INSTANCE;
        // The body's return value is dropped, and invoke always answers Unit.
        clearCacheLauncher.invokeSuspend(unit);
        return unit;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is rethrown here before any work is launched.
        ChatMediaUi.throwOnFailure(result);
        LoadBackupStatusJob loadBackupStatusJob = new LoadBackupStatusJob(this.context, this.repository, null);
        // Following the Kotlin $default convention, the mask 3 marks the first two optional
        // arguments, the null and the 0, as defaulted.
        Coroutine.startCoroutine$default(this.scope, null, 0, loadBackupStatusJob, 3);
        return Unit.INSTANCE;
    }
}
