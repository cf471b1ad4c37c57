/*
 * Reads an image from a content Uri, shrinks it so its longer side is at most 256 px, encodes it
 * as a JPEG within a size budget, saves it as Base64 in shared preferences and, when Identity
 * yields an address, hands the same bytes to an AvatarUploadTask. It runs as a coroutine body:
 * invoke builds a fresh instance through create and runs invokeSuspend, which does all the work in
 * one pass without suspending. The Uri is opened twice, first to read only the image bounds and
 * then to decode pixels at a power-of-two sample size. The result is the JPEG bytes, or null on
 * any failure.
 */
package app.chat.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import app.chat.AvatarUploadTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import app.core.ta_2;

import app.wallet.Identity;

public final class AvatarImporter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context context;
    public final Uri uri;

    public AvatarImporter(Context context, Uri uri, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The scope argument is ignored; only context and uri carry over into the new instance
        // bound to the given continuation.
        return new AvatarImporter(this.context, this.uri, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AvatarImporter) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        app.core.e0_2.u(obj);
        Context ctx = this.context;
        app.util3.CommonUtils.checkParameterNotNull(ctx, "ctx");
        Uri uri = this.uri;
        app.util3.CommonUtils.checkParameterNotNull(uri, "uri");
        try {
            ContentResolver contentResolver = ctx.getContentResolver();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            InputStream openInputStream = contentResolver.openInputStream(uri);
            // If the resolver returns no stream, the bounds are never filled, so the size check
            // below returns null.
            if (openInputStream != null) {
                try {
                    BitmapFactory.decodeStream(openInputStream, null, options);
                } catch (Throwable th) {
                    // The stream and the error both go to closeFinally before rethrowing, so the
                    // stream is closed on the failure path as well as on the normal one.
                    app.core.CloseHelper.closeFinally(openInputStream, th);
                    throw th;
                }
                app.core.CloseHelper.closeFinally(openInputStream, null);
            }
            int width = options.outWidth;
            // A non-positive size means the data could not be read as an image.
            if (width <= 0 || options.outHeight <= 0) {
                return null;
            }
            // Halve the sample size until the longer side fits into 512 px.
            int sampleSize = 1;
            int max = Math.max(width, options.outHeight);
            // Example: 3000x2000 gives max 3000; 3000 > 512 so 2, 1500 so 4, 750 so 8, and 375
            // stops the loop, giving sampleSize 8 and a decode of about 375x250.
            while (max / sampleSize > 512) {
                sampleSize *= 2;
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = sampleSize;
            InputStream openInputStream2 = contentResolver.openInputStream(uri);
            if (openInputStream2 == null) {
                return null;
            }
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(openInputStream2, null, options2);
            } catch (Throwable th) {
                app.core.CloseHelper.closeFinally(openInputStream2, th);
                throw th;
            }
            app.core.CloseHelper.closeFinally(openInputStream2, null);
            if (bitmap == null) {
                return null;
            }
            // Continuing the example, f = 256 / 375 ≈ 0.683, giving a 256x170 bitmap; when the
            // longer side is already at most 256, f is at least 1 and no scaling happens.
            float f = 256.0f / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (f < 1.0f) {
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * f), (int) (bitmap.getHeight() * f), true);
                // The decoded bitmap is recycled once the scaled copy replaces it.
                bitmap.recycle();
                bitmap = createScaledBitmap;
            }
            kotlin.jvm.internal.Intrinsics.checkNotNull(bitmap);
            // Lower the JPEG quality step by step until the result fits into 200 KiB.
            int quality = 78;
            byte[] bArr;
            do {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                bArr = byteArrayOutputStream.toByteArray();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(bArr, "toByteArray(...)");
                if (bArr.length <= 204800) {
                    break;
                }
                quality -= 10;
            } while (quality >= 30);
            // Mode 0 is private to the app; flag 2 for Base64 is NO_WRAP, so the stored string has
            // no line breaks.
            SharedPreferences.Editor edit = ctx.getApplicationContext().getSharedPreferences("rf_avatar", 0).edit();
            edit.putString("own_avatar_b64", Base64.encodeToString(bArr, 2));
            edit.apply();
            // The upload step runs only when Identity.getEthAddress returns a value; the bytes are
            // returned in either case.
            if (Identity.getEthAddress(ctx) != null) {
                ta_2.F(kotlinx.coroutines.GlobalScope.INSTANCE, sg.l0_2.b, 0, new AvatarUploadTask(ctx, bArr), 2);
            }
            return bArr;
        } catch (Exception e) {
            // Any Exception along the way is passed with the prefix and the "AvatarStore" tag to a
            // helper, and the import yields null.
            org.bouncycastle.pqc.crypto.lms.a_2.p(e, new StringBuilder("importFromUri failed: "), "AvatarStore");
            return null;
        }
    }
}
