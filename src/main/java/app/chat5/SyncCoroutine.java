/*
 * A suspend block that runs BlockList.load once with a captured Android Context and returns Unit
 * without suspending. create pairs the same Context with a fresh continuation, and invoke runs
 * that new copy, so every run started from one instance shares that Context.
 */
package app.chat5;

import android.content.Context;

import app.chat.BlockList;
import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $context;

    public SyncCoroutine(Context context, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Context context = this.$context;
        SyncCoroutine firehose = new SyncCoroutine(context, continuation);
        return firehose;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons1 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        // The load call runs on whatever thread resumes this block; this class picks no dispatcher
        // itself.
        BlockList.load(this.$context);
        return Unit.INSTANCE;
    }
}
