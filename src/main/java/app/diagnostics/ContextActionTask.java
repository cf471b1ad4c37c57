/*
 * Coroutine body that calls BlockList.load with the captured Context, discards what it returns and
 * finishes with Unit. create makes a fresh instance for each run from the same Context. invoke
 * calls invokeSuspend directly on that instance, so the load runs on the calling coroutine's
 * thread.
 */
package app.diagnostics;

import android.content.Context;

import app.chat.BlockList;
import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ContextActionTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;

    public ContextActionTask(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object receiver, Continuation continuation) {
        ContextActionTask task = new ContextActionTask(this.context, continuation);
        return task;
    }

    @Override // Function2
    public final Object invoke(Object receiver, Object completion) {
        ContextActionTask task = (ContextActionTask) create((CoroutineScope) receiver, (Continuation) completion);
        Object unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value carries a failure, it is rethrown here before loading.
        ChatMediaUi.throwOnFailure(result);
        Context context = this.context;
        // Exceptions from the load are not caught here and propagate to the caller's coroutine.
        BlockList.load(context);
        return Unit.INSTANCE;
    }
}
