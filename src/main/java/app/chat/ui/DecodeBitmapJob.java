/*
 * Coroutine body that decodes the whole captured byte array into a Bitmap with BitmapFactory and
 * returns it as the coroutine's result. create builds a fresh instance holding the same array
 * reference for each continuation. invoke runs that instance's invokeSuspend right away with Unit,
 * so the block finishes without suspending.
 */
package app.chat.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.core.ChatMediaUi;

public final class DecodeBitmapJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Bitmap>, Object> {
    public final byte[] $bytes;

    public DecodeBitmapJob(byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.$bytes = bArr;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new DecodeBitmapJob(this.$bytes, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super Bitmap> continuation) {
        return ((DecodeBitmapJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result object goes through ChatMediaUi.throwIfFailure before any decoding
        // starts.
        ChatMediaUi.throwIfFailure(obj);
        byte[] bArr = this.$bytes;
        // decodeByteArray returns null when the bytes are not a decodable image, so callers can
        // receive a null Bitmap. A null array would throw at bArr.length.
        return BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
    }
}
