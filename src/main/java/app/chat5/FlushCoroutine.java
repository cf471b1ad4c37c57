/*
 * A suspend block that calls flush on one captured FlushTarget each time it runs, and completes
 * without suspending. create builds a new instance bound to the given continuation with the same
 * target, and invoke runs that new instance. Each start therefore works on its own copy, while all
 * copies share the target.
 */
package app.chat5;

import app.core.ChatMediaUi;
import flush.FlushTarget;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FlushCoroutine extends SuspendLambda implements Function2 {
    public final FlushTarget $listener;

    public FlushCoroutine(FlushTarget listener, Continuation continuation) {
        super(2, continuation);
        this.$listener = listener;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        FlushTarget listener = this.$listener;
        FlushCoroutine firehose = new FlushCoroutine(listener, continuation);
        return firehose;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FlushCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons1 = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        // Any exception from flush propagates out of invokeSuspend and ends this run.
        this.$listener.flush();
        return Unit.INSTANCE;
    }
}
