/*
 * Holds the callable pieces of a voice-message bubble: starting and pausing playback, the play
 * icon, the now-playing bar's stop button, cleanup when the bubble leaves, and restarting the
 * bubble. PlayRequestEffect and PlayPauseAction both call VoiceMessageKt.startPlayback, read the
 * MediaPlayer it leaves in the player state, set a VoiceCompletionListener and start it. They
 * share the player, playerFile, isPlaying and speedIndex states with ValueChangeHandler, which
 * releases that player and deletes its file. The registry's playing, currentMessageId and error
 * fields link the bubbles and the now-playing bar.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.chat.ui

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.res.stringResource
import app.chat.VoiceMessage
import app.compose.invokeComposable
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import java.io.File
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Starts this bubble's message when the registry asks for it to be played next (the now-playing
 * queue after a message finishes), at the bubble's speed.
 */
class PlayRequestEffect(
    private val registry: PlayerState, private val msg: MessageEntity, private val context: Context,
    private val voice: VoiceMessage, private val player: MutableState<Any?>, private val playerFile: MutableState<Any?>,
    private val speedIndex: MutableState<Any?>, private val isPlaying: MutableState<Any?>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Acts only in the bubble whose message id the registry's playing field holds; every other
     * bubble returns at once.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (registry.playing.value != msg.id) return
        // Clearing the request before playback starts means a rerun of this effect returns early
        // instead of starting the message twice.
        registry.playing.value = null
        VoiceMessageKt.startPlayback(context, voice, player, playerFile, (speedIndex.value as Number).toInt())
        // When startPlayback leaves no player, nothing more happens: isPlaying stays unchanged and
        // currentMessageId is not set.
        val mp = player.value as MediaPlayer? ?: return
        runCatching {
            // Unlike PlayPauseAction, the listener gets an empty message list and a fresh state
            // starting at 0, not the bubble's own message list and progress.
            mp.setOnCompletionListener(VoiceCompletionListener(voice, registry, msg, emptyList<Any>(), isPlaying, androidx.compose.runtime.mutableStateOf<Any?>(0)))
            mp.start()
            // currentMessageId is set only after start() returns, so a failed start leaves the
            // registry unchanged apart from the cleared request.
            registry.currentMessageId.value = msg.id
            isPlaying.value = true
        }.onFailure { Log.e("VoiceAutoPlay", "Failed to start queued voice message ${msg.id}", it) }
    }
}

/** Play/pause of one voice bubble; playing makes it the registry's current message. */
class PlayPauseAction(
    private val player: MutableState<Any?>, private val registry: PlayerState, private val msg: MessageEntity,
    private val context: Context, private val voice: VoiceMessage, private val playerFile: MutableState<Any?>,
    private val isPlaying: MutableState<Any?>, private val speedIndex: MutableState<Any?>, private val allMessages: List<*>,
    private val progress: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        // Pausing keeps the player and its file. A pause that throws is ignored, but isPlaying
        // still becomes false.
        if (isPlaying.value == true) {
            runCatching { (player.value as MediaPlayer?)?.pause() }
            isPlaying.value = false
            return
        }
        // Set before startPlayback, so the registry names this message even when no player comes
        // out of it.
        registry.currentMessageId.value = msg.id
        VoiceMessageKt.startPlayback(context, voice, player, playerFile, (speedIndex.value as Number).toInt())
        val mp = player.value as MediaPlayer? ?: return
        runCatching {
            // A failure to set the listener or to start goes to registry.error as text, which
            // RegistryAction clears.
            mp.setOnCompletionListener(VoiceCompletionListener(voice, registry, msg, allMessages, isPlaying, progress))
            mp.start()
            isPlaying.value = true
        }.onFailure { registry.error.value = it.message }
    }
}

/** The play button's icon: a lock while the message is locked, else pause or play. */
class PlayIconContent(private val locked: Boolean, private val isPlaying: MutableState<Any?>, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // The lock is checked first, so a locked message shows the lock even while isPlaying is
        // true.
        val icon = when {
            locked -> Icons.Filled.Lock
            isPlaying.value == true -> Icons.Filled.Pause
            else -> Icons.Filled.PlayArrow
        }
        Icon(icon, contentDescription = null)
    }
}

/** The now-playing bar's button: stops the registry's current message. */
class RegistryAction(private val registry: PlayerState, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Clears both the current message and any shown error in one press.
        registry.currentMessageId.value = null
        registry.error.value = null
    }
}

/** Releases a bubble's player and deletes its cache file when the bubble leaves. */
class ValueChangeHandler(private val player: MutableState<Any?>, private val playerFile: MutableState<Any?>, private val kind: Int) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = object : DisposableEffectResult {
        // Release and delete are each wrapped on their own, so a failing release still lets the
        // file be deleted. Both states are then nulled.
        override fun dispose() {
            runCatching { (player.value as MediaPlayer?)?.release() }
            player.value = null
            runCatching { (playerFile.value as File?)?.delete() }
            playerFile.value = null
        }
    }
}

/** Restarts [VoiceMessageKt.voiceBubble] with the arguments it was composed with. */
class VoiceBubbleBlock(
    private val msg: MessageEntity, private val voice: VoiceMessage, private val registry: PlayerState,
    private val allMessages: List<*>, private val onTranscribe: () -> Unit, private val changed: Int,
    private val defaults: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The force argument is not used. The stored changed flags are passed through
     * updateChangedFlags with the lowest bit set, so voiceBubble runs again with its original
     * arguments.
     */
    override fun invoke(composer: Composer, force: Int) =
        VoiceMessageKt.voiceBubble(msg, voice, registry, allMessages, onTranscribe, composer, updateChangedFlags(changed or 1), defaults)
}

/** The fixed contents of the voice bubble's buttons. */
object VoiceMessageSingletons {
    /**
     * A fixed-key composable lambda that is not tracked. It is cast to a three-argument function
     * so it can serve as RowScope button content showing the transcribe label.
     */
    @JvmField
    val transcribeButtonContent = composableLambdaInstance(-1048591, false) { _: RowScope, composer: Composer, _: Int ->
        invokeComposable(composer) { Text(stringResource(R.string.voice_transcribe)) }
    } as Function3<RowScope, Composer, Int, Unit>

    /**
     * The now-playing bar's button content, a close icon without a content description.
     */
    @JvmField
    val nowPlayingButtonContent: ComposableLambda = composableLambdaInstance(-1048592, false) { composer: Composer, _: Int ->
        invokeComposable(composer) { Icon(Icons.Filled.Close, contentDescription = null) }
    }
}
