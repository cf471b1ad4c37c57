/*
 * Prepares a looping MediaPlayer for a round video message. It gets the cached video file through
 * ScreenUtils.getVideoCacheFile, which also receives the cache-state holder. With no file it sets
 * the error state to "no file" and stops. Otherwise it builds and synchronously prepares a
 * MediaPlayer at full volume and publishes it to the player state. Any failure releases the partly
 * built player and puts the exception message into the error state. It runs without suspending and
 * always returns Unit.
 */
package app.chat.ui;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

import app.chat.RoundVideoMessage;
import app.core.ChatMediaUi;
import app.core.ScreenUtils;
import androidx.compose.runtime.MutableState;
import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class VoicePlayerPrepareCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Holds the CoroutineScope passed to create; it is not otherwise used.
     */
    public Object obj;

    public final MutableState $cacheState$delegate;
    public final Context $context;
    public final MutableState $error$delegate;
    public final MutableState $player$delegate;
    public final RoundVideoMessage $voice;

    public VoicePlayerPrepareCoroutine(Context context, RoundVideoMessage $voice, MutableState $cacheState$delegate,
            MutableState $error$delegate, MutableState $player$delegate, Continuation completion) {
        super(2, completion);

        this.$context = context;
        this.$voice = $voice;
        this.$cacheState$delegate = $cacheState$delegate;
        this.$error$delegate = $error$delegate;
        this.$player$delegate = $player$delegate;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        VoicePlayerPrepareCoroutine coroutine = new VoicePlayerPrepareCoroutine(
                this.$context, this.$voice, this.$cacheState$delegate, this.$error$delegate, this.$player$delegate, completion);
        coroutine.obj = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((VoicePlayerPrepareCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {

        Object outcome;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;

        ChatMediaUi.throwIfFailure($result);

        CoroutineScope coroutineScope = (CoroutineScope) this.obj;

        File file = ScreenUtils.getVideoCacheFile($context, $voice, $cacheState$delegate);

        if (file == null) {
            $error$delegate.setValue("no file");

            return Unit.INSTANCE;
        }

        MediaPlayer player = null;
        try {
            // The player is assigned before setup so the catch block can release it if any later
            // step throws.
            player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            // Looping is enabled so the video repeats once it is started.
            player.setLooping(true);
            player.setVolume(1f, 1f);
            // prepare runs synchronously on the calling thread, so this coroutine blocks until the
            // media is ready or fails.
            player.prepare();
            // The player is published only after prepare succeeds, so the state holds only a
            // prepared player.
            $player$delegate.setValue(player);
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            if (player != null) {
                // A player that failed during setup is released here, because it is never stored
                // in the state.
                player.release();
            }
            outcome = ChatMediaUi.toFailure(th);
        }

        Throwable failure = outcome instanceof Result.Failure ? ((Result.Failure) outcome).exception : null;

        if (failure != null) {
            // The exception message is copied as is and can be null, so the error state may
            // receive null even on failure.
            $error$delegate.setValue(failure.getMessage());
        }

        return Unit.INSTANCE;
    }
}
