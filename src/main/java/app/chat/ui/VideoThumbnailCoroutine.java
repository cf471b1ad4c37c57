/*
 * Suspend body that extracts the frame at time 0 from a video file and returns it as a Bitmap, or
 * null on any failure. It never suspends, so one call to invokeSuspend runs it to completion.
 * create copies the file and scope into a fresh instance, and invoke builds that instance and runs
 * it.
 */
package app.chat.ui;

import android.media.MediaMetadataRetriever;

import java.io.File;

import app.core.ChatMediaUi;
import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class VideoThumbnailCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the CoroutineScope passed to create. It is read back at the start of invokeSuspend.
     */
    public Object obj;

    public final File file;

    public VideoThumbnailCoroutine(File file, Continuation completion) {
        super(2, completion);

        this.file = file;
    }

    @Override
    public final Continuation create(Object object, Continuation completion) {
        VideoThumbnailCoroutine coroutine = new VideoThumbnailCoroutine(
                this.file, completion);
        coroutine.obj = object;
        return coroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((VideoThumbnailCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        Object outcome;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ChatMediaUi.throwIfFailure(result);

        CoroutineScope coroutineScope = (CoroutineScope) this.obj;

        File file = this.file;

        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(file.getAbsolutePath());
                long timeUs = 0;
                // getFrameAtTime can itself return null when no frame is available, and that null
                // is returned unchanged.
                Object frameAtTime = mediaMetadataRetriever.getFrameAtTime(timeUs);
                outcome = frameAtTime;
            } finally {
                // Releasing in finally frees the retriever whether or not extraction threw.
                mediaMetadataRetriever.release();
            }
        } catch (Throwable th) {
            outcome = ChatMediaUi.toFailure(th);
        }

        // A Failure from any step becomes null, so callers see only a Bitmap or null, never an
        // exception.
        return outcome instanceof Failure ? null : outcome;
    }
}
