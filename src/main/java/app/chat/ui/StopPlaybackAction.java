/*
 * Coroutine body that pauses the given message's MediaPlayer and clears its playing flag once a
 * different message has become current in the shared PlayerState. It runs straight through without
 * suspending, and both invoke and invokeSuspend return Unit.
 */
package app.chat.ui;

import android.media.MediaPlayer;

import com.bratenor.messenger.data.entities.MessageEntity;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.core.ChatMediaUi;
import androidx.compose.runtime.MutableState;
import app.util3.CommonUtils;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class StopPlaybackAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MessageEntity $message;
    public final MutableState $playingFlag;
    public final PlayerState $playerState;
    public final MutableState $player;

    /**
     * Constructor argument order is player state, message, player holder, then playing flag. The
     * create method keeps that order when it makes a copy for a new continuation.
     */
    public StopPlaybackAction(PlayerState playerState, MessageEntity messageEntity, MutableState mutableState, MutableState mutableState2, Continuation continuation) {
        super(2, continuation);
        this.$playerState = playerState;
        this.$message = messageEntity;
        this.$player = mutableState;
        this.$playingFlag = mutableState2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new StopPlaybackAction(this.$playerState, this.$message, this.$player, this.$playingFlag, continuation);
    }

    /**
     * Builds a copy bound to the given continuation and runs its body once with Unit as input.
     * Whatever the body returns is dropped.
     */
    @Override
    public final Object invoke(Object obj, Object continuation) {
        StopPlaybackAction stopPlaybackAction = (StopPlaybackAction) create((CoroutineScope) obj, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        stopPlaybackAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatMediaUi.throwIfFailure(obj);
        PlayerState playerState = this.$playerState;
        MessageEntity messageEntity = this.$message;
        MutableState mutableState = this.$player;
        MutableState mutableState2 = this.$playingFlag;
        // Another message became current: pause this one if it is playing
        if (!CommonUtils.equalsNullable((String) playerState.currentMessageId.getValue(), messageEntity.getId())) {
            // The flag is unboxed directly, so it must hold a Boolean and not null.
            if ((Boolean) mutableState2.getValue()) {
                MediaPlayer value = (MediaPlayer) mutableState.getValue();
                if (value != null) {
                    // Exceptions from isPlaying or pause (MediaPlayer throws IllegalStateException
                    // in some states) are ignored so that the flag below is still cleared.
                    try {
                        if (value.isPlaying()) {
                            value.pause();
                        }
                    } catch (Throwable unused) {
                    }
                }
                // The flag is cleared even when the player is null or pausing failed, so the UI
                // shows this message as stopped in every case.
                mutableState2.setValue(Boolean.FALSE);
            }
        }
        return Unit.INSTANCE;
    }
}
