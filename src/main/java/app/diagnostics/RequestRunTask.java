/*
 * Coroutine body that calls start on the captured ShareServer and returns its result, or an empty
 * list if start throws. create records the coroutine receiver in scope on the fresh instance.
 * invoke passes invokeSuspend's return value straight back instead of Unit, so the caller receives
 * start's result.
 */
package app.diagnostics;

import app.core.ChatMediaUi;
import app.share.ShareServer;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RequestRunTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ShareServer client;
    public Object scope;

    public RequestRunTask(ShareServer client, Continuation continuation) {
        super(2, continuation);
        this.client = client;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object receiver, Continuation continuation) {
        RequestRunTask task = new RequestRunTask(this.client, continuation);
        task.scope = receiver;
        return task;
    }

    @Override // Function2
    public final Object invoke(Object receiver, Object completion) {
        return ((RequestRunTask) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        try {
            // start runs synchronously inside invokeSuspend and holds the calling coroutine's
            // thread until it returns or throws. Its returned object is handed back unchanged.
            result = client.start();
        } catch (Throwable e) {
            result = ChatMediaUi.createFailure(e);
        }
        // Any throwable from start becomes a failure and is replaced by an empty list, so
        // callers never see the exception.
        return ((result instanceof Result.Failure) != false) ? kotlin.collections.CollectionsKt.emptyList() : result;
    }
}
