/*
 * Coroutine body that checks whether the AI summary service answers at all. It sends a fixed
 * system prompt and user prompt through AiSummaryClient.ask and returns true when the reply is
 * non-null. Any throwable from the call becomes a Result failure and then false, so callers get
 * only true or false and never the exception.
 */
package app.diagnostics;

import android.content.Context;

import app.ai.AiSummaryClient;
import app.core.ChatMediaUi;
import app.util3.CommonUtils;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ConnectivityProbe2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public Object scope;

    public ConnectivityProbe2(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override // BaseContinuationImpl
    public final Continuation create(Object receiver, Continuation continuation) {
        ConnectivityProbe2 probe = new ConnectivityProbe2(this.context, continuation);
        probe.scope = receiver;
        return probe;
    }

    @Override // Function2
    public final Object invoke(Object receiver, Object completion) {
        // Unlike the tasks that return Unit, invoke passes the body's value through, so the
        // Boolean reaches the caller.
        return ((ConnectivityProbe2) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Context ctx = context;
        try {
            okhttp3.MediaType mediaType = AiSummaryClient.JSON_MEDIA_TYPE;
            CommonUtils.checkParameterNotNull(ctx, "ctx");
            // A null reply counts as false without any exception, and the boolean is autoboxed
            // into result.
            result = AiSummaryClient.ask(ctx, "You are a connectivity probe.", "Reply with the single word OK.") != null;
        } catch (Throwable e) {
            result = ChatMediaUi.createFailure(e);
        }
        if (result instanceof Result.Failure) {
            result = Boolean.FALSE;
        }
        return result;
    }
}
