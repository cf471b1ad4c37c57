/*
 * Starts a queued voice message. Playback begins only if PlayerState.playing holds this message's
 * id, which VoiceCompletionListener sets when it picks the next unplayed voice message. The
 * coroutine clears that marker, starts playback at the stored start position through
 * VoiceMessageKt.startPlayback, and starts the player held in the player state. It then records
 * the message as current and sets loading to true. It runs in one step without suspending. A
 * failure while starting is logged and sets loading to false.
 */
package app.chat.ui;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.bratenor.messenger.data.entities.MessageEntity;

import app.chat.VoiceMessage;
import app.core.ChatMediaUi;
import androidx.compose.runtime.MutableState;
import app.util3.CommonUtils;

import kotlin.Unit;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class VoiceAutoPlayCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MutableState $player$delegate;
    public final PlayerState $registry;
    public final MutableState $startPosition$delegate;
    public final MutableState $positionMs$delegate;
    public final MessageEntity $msg;
    public final VoiceMessage $voice;
    public final Context $context;
    public final MutableState $loading$delegate;

    /**
     * The delegates are the composable's MutableState holders; this coroutine reads and writes
     * them directly, so the composable sees its changes.
     */
    public VoiceAutoPlayCoroutine(PlayerState playerState, MessageEntity messageEntity, Context context, VoiceMessage $voice,
            MutableState $player$delegate, MutableState $positionMs$delegate, MutableState $startPosition$delegate,
            MutableState $loading$delegate, Continuation completion) {
        super(2, completion);

        this.$registry = playerState;
        this.$msg = messageEntity;
        this.$context = context;
        this.$voice = $voice;
        this.$player$delegate = $player$delegate;
        this.$positionMs$delegate = $positionMs$delegate;
        this.$startPosition$delegate = $startPosition$delegate;
        this.$loading$delegate = $loading$delegate;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new VoiceAutoPlayCoroutine(this.$registry, this.$msg, this.$context, this.$voice, this.$player$delegate, this.$positionMs$delegate, this.$startPosition$delegate, this.$loading$delegate, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VoiceAutoPlayCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Object $result2 = CoroutineSingletons.COROUTINE_SUSPENDED;

        ChatMediaUi.throwIfFailure($result);

        // Nothing happens unless this message is the queued one, so the coroutine is a no-op for
        // every other message.
        if (CommonUtils.equalsNullable((String) $registry.playing.getValue(), $msg.getId())) {
            // Clearing the queue marker first means a later run for the same message will not
            // start playback a second time.
            $registry.playing.setValue(null);
            // Playback resumes at the position saved in the start-position state rather than at
            // zero.
            int startMs = ((Number) $startPosition$delegate.getValue()).intValue();

            VoiceMessageKt.startPlayback($context, $voice, $player$delegate,
                    $positionMs$delegate, startMs);

            try {
                // The player is read back from its state after startPlayback, and start runs only
                // if one is held there. currentMessageId and loading are still set when it is
                // null.
                MediaPlayer player = (MediaPlayer) $player$delegate.getValue();
                if (player != null)
                    player.start();
                String id = $msg.getId();
                $registry.currentMessageId.setValue(id);
                VoiceMessageKt.setBooleanState($loading$delegate, true);
            } catch (Throwable th) {
                Log.e("VoiceAutoPlay", "Failed to start queued voice message " + $msg.getId(), th);
                VoiceMessageKt.setBooleanState($loading$delegate, false);
            }
        }

        return Unit.INSTANCE;
    }
}
