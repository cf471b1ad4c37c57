/*
 * A coroutine body that, once started, returns whatever StartupState.INSTANCE.startupError reports
 * for the captured context. It contains no suspension points, so it finishes in one invokeSuspend
 * call.
 */
package app.diagnostics;

import android.content.Context;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import app.core.ChatMediaUi;

import app.startup.StartupState;

public final class ContextSuspendTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ContextSuspendTask(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new ContextSuspendTask(this.context, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Builds a fresh instance bound to the given continuation and runs it with Unit as the
        // initial result.
        return ((ContextSuspendTask)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object results) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resumed result carries a failure, before startupError is consulted.
        ChatMediaUi.throwIfFailure(results);
        boolean enabled = StartupState.coreTransport;
        return StartupState.INSTANCE.startupError(this.context);
    }
}
