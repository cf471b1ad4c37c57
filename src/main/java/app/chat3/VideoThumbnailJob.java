/*
 * Coroutine body that turns raw video bytes into a small Base64 JPEG preview of the first frame,
 * or null. It writes the bytes to a uniquely named file in the view model's cache directory, since
 * MediaMetadataRetriever reads from a path, grabs the frame at time 0, scales it and encodes it.
 * Any exception on the way yields null, and the temporary file is deleted afterwards in either
 * case.
 */
package app.chat3;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.UUID;

import app.core.AppUtils2;
import app.core.ChatMediaUi;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class VideoThumbnailJob extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super String>, Object> {
    public Object L$0;
    public final ChatViewModel2 viewModel;
    public final byte[] videoBytes;

    public VideoThumbnailJob(ChatViewModel2 chatViewModel2, byte[] bArr, Continuation continuation) {
        super(2, continuation);
        this.viewModel = chatViewModel2;
        this.videoBytes = bArr;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        VideoThumbnailJob videoThumbnailJob = new VideoThumbnailJob(this.viewModel, this.videoBytes, continuation);
        // The scope passed to create is kept in L$0.
        videoThumbnailJob.L$0 = obj;
        return videoThumbnailJob;
    }

    @Override
    public final Object invoke(CoroutineScope coroutineScope, Continuation<? super String> continuation) {
        return ((VideoThumbnailJob) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ChatMediaUi.throwIfFailure(obj);
        // A random UUID in the name keeps concurrent jobs from writing into the same file.
        File file = new File(this.viewModel.context.getCacheDir(), "vidcir_thumb_" + UUID.randomUUID() + ".mp4");
        byte[] bArr = this.videoBytes;
        Object obj2 = null;
        Object encodeToString;
        try {
            AppUtils2.writeFileBytes(file, bArr);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            Bitmap frameAtTime;
            try {
                mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                frameAtTime = mediaMetadataRetriever.getFrameAtTime(0L);
            } finally {
                // The retriever is released in finally even when setting the source or reading the
                // frame throws.
                mediaMetadataRetriever.release();
            }
            if (frameAtTime == null) {
                encodeToString = null;
            } else {
                // scale to a width of 96 px, keeping the aspect ratio
                int height = frameAtTime.getHeight() * 96;
                int width = frameAtTime.getWidth();
                // Target height is height*96/width, with width clamped to at least 1 so the
                // division cannot be by zero; a 1920x1080 frame becomes 96x54. A frame more than
                // 96 times wider than tall gives height 0, which createScaledBitmap rejects, and
                // the catch below then makes the result null.
                Bitmap createScaledBitmap = Bitmap.createScaledBitmap(frameAtTime, 96, height / (width < 1 ? 1 : width), true);
                Intrinsics.checkNotNullExpressionValue(createScaledBitmap, "createScaledBitmap(...)");
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                createScaledBitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);
                // JPEG at quality 60; flag 2 is Base64.NO_WRAP, so the string has no line breaks.
                encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), 2);
            }
        } catch (Throwable th) {
            encodeToString = ChatMediaUi.createFailure(th);
        }
        // A caught exception is stored as a failure value and mapped to null here.
        if (!(encodeToString instanceof Result.Failure)) {
            obj2 = encodeToString;
        }
        file.delete();
        return (String) obj2;
    }
}
