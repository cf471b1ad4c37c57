/*
 * Coroutine body that captures a byte array, hands it to an external helper when run and returns
 * that helper's result as its own. It never suspends. invoke builds a fresh instance through
 * create and runs it at once with Unit.
 */
package app.chat3;

import app.core.ChatMediaUi;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ByteDigestAction extends SuspendLambda implements Function2 {
    public final byte[] $bytes;

    public ByteDigestAction(byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.$bytes = bArr;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ByteDigestAction(this.$bytes, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // create passes the same array reference to a new instance, so each invocation runs on its
        // own continuation.
        ByteDigestAction byteDigestAction = (ByteDigestAction) create(obj, (Continuation) obj2);
        return byteDigestAction.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        return com.google.android.gms.internal.aicore.j1_2.b(this.$bytes);
    }
}
