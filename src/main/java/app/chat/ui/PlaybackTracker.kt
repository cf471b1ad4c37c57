/*
 * Polls a MediaPlayer every 80 ms while isPlaying is true, copying its position into
 * currentPositionMs and putting msg.id into audioPlayRun.lock once half the voice message has
 * played. As a suspend (CoroutineScope) -> Unit it can be used wherever such a suspend block is
 * expected.
 */
package app.chat.ui

import android.media.MediaPlayer
import androidx.compose.runtime.MutableState
import app.chat.VoiceMessage
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.delay

class PlaybackTracker(
    private val playerRef: MutableState<MediaPlayer?>,
    private val content: VoiceMessage,
    private val audioPlayRun: PlayerState,
    private val msg: MessageEntity,
    private val isPlaying: MutableState<Boolean>,
    private val currentPositionMs: MutableState<Int>,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = run()

    suspend fun run() {
        while (isPlaying.value) {
            val p = playerRef.value
            if (p != null) {
                // A throwing read keeps the last position.
                try { currentPositionMs.value = p.currentPosition } catch (_: Throwable) {}
                // Record the message once half of it has played
                if (content.durationMs > 0 && currentPositionMs.value >= content.durationMs / 2) {
                    // Integer halving: 7001 ms marks from 3500 ms on; the put repeats each later
                    // tick.
                    audioPlayRun.lock.put(msg.id, true)
                }
            }
            delay(80)
        }
    }
}
