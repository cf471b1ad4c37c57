/*
 * Coroutine body that reads whether a PIN is set and publishes the answer into the Compose state
 * holding the locked flag.
 */
package app.bootstrap;

import android.content.Context;

import app.core.PinLock;
import androidx.compose.runtime.MutableState;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LockStateLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context $ctx;
    public final MutableState $locked$delegate;

    public LockStateLoader(Context context, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$ctx = context;
        this.$locked$delegate = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LockStateLoader(this.$ctx, this.$locked$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        // invoke creates that copy and runs its body at once, with Unit as the resume value.
        return ((LockStateLoader) create(obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown before any state changes.
        ResultKt.throwOnFailure(obj);
        MutableState mutableState = this.$locked$delegate;
        Context context = this.$ctx;
        // The body never suspends: it reads the PIN setting synchronously, stores it and returns
        // Unit.
        Boolean valueOf = Boolean.valueOf(PinLock.isPinSet(context));
        mutableState.setValue(valueOf);
        return Unit.INSTANCE;
    }
}
