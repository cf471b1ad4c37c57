/*
 * Turns a byte array into a Bitmap inside a coroutine body and yields null instead of throwing
 * when decoding fails. create stores the scope argument in input so invokeSuspend can read it
 * back, and invoke chains create and invokeSuspend.
 */
package app.chat.ui;

import android.graphics.BitmapFactory;

public final class BitmapDecoder extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public Object input;
    public final byte[] bytes;

    public BitmapDecoder(byte[] bytes, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.bytes = bytes;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        BitmapDecoder decoder = new BitmapDecoder(this.bytes, continuation);
        decoder.input = obj;
        return decoder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapDecoder) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.core.e0_2.u(obj);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.input;
        byte[] bytes = this.bytes;
        Object result;
        try {
            // Unreadable data already makes decodeByteArray return null.
            result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Throwable th) {
            // A thrown error replaces result with the value from e0_2.q, which the check below
            // tests against kotlin.Result.Failure.
            result = app.core.e0_2.q(th);
        }
        // A Failure becomes null; otherwise the Bitmap, or the null from the decoder, is returned.
        return result instanceof kotlin.Result.Failure ? null : result;
    }
}
