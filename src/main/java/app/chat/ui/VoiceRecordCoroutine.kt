/*
 * A pointer-input handler for a record button. A press released before timeoutMillis toggles
 * between voice and video mode, while a longer hold starts capture. In video mode a hold only
 * calls onVideo. In voice mode it checks the microphone permission, then follows the same pointer
 * until release, using vertical drag to arm or disarm cancellation on recorder. On release it
 * discards the capture, rejects a hold under one second with a toast, or finishes pressTracker and
 * passes the result to onRecordFinished. As an extension on AwaitPointerEventScope, it must run
 * inside a pointer-input block.
 */
package app.chat.ui

import android.Manifest
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import app.core.PermissionUtils
import app.permission.PermissionRequester
import com.bratenor.messenger.foss.R
import kotlin.jvm.internal.Ref
import app.chat.ui.VoiceState as RecordingState
import app.chat.ui.RecorderState as VoiceRecordUiState

class VoiceRecordCoroutine(
    private val timeoutMillis: Long,
    private val recordingState: RecordingState,
    private val onVideo: () -> Unit,
    private val context: Context,
    private val onPermissionGranted: () -> Unit,
    private val permissionDenied: PermissionRequester,
    private val cancelThreshold: Float,
    private val recorder: VoiceRecordUiState,
    private val pressTracker: VoiceRecorder,
    private val onRecordFinished: (Any, Any?) -> Unit,
) {
    suspend fun AwaitPointerEventScope.execute() {
        // requireUnconsumed = false lets a down already consumed by another handler still start
        // the gesture. Its y position is the reference for every later drag offset.
        val top = awaitFirstDown(requireUnconsumed = false)
        System.currentTimeMillis()
        val longPressY = top.position.y
        val latch = Ref.BooleanRef()
        // The latch is set when the press ends before the timeout, i.e. a tap.
        val tapped = withTimeoutOrNull(timeoutMillis) {
            val up = waitForUpOrCancellation()
            latch.element = true
            up
        }
        if (latch.element) {
            // The latch is set but the value is null when waitForUpOrCancellation reports a
            // cancelled gesture, for example when the up was consumed elsewhere. In that case the
            // mode is left unchanged.
            if (tapped != null) {
                recordingState.voiceMode.value =
                    if (recordingState.voiceMode.value == VoiceMode.VOICE) VoiceMode.VIDEO else VoiceMode.VOICE
            }
        } else {
            if (recordingState.voiceMode.value == VoiceMode.VIDEO) {
                onVideo()
            } else {
                // Without RECORD_AUDIO the requester is launched instead of onPermissionGranted,
                // and the loop below still tracks the same press.
                if (PermissionUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO)) {
                    onPermissionGranted()
                } else {
                    permissionDenied.launch()
                }
                var cancelled = false
                while (true) {
                    // An event with no changes ends the loop at once, with no flags reset.
                    val nextEntry = awaitPointerEvent(PointerEventPass.Main).changes.firstOrNull() ?: break
                    val deltaY = nextEntry.position.y - longPressY
                    // This is hysteresis. With a threshold of 100, cancelling arms once the finger
                    // is more than 100 px above the down point (deltaY < -100), and disarms only
                    // after it returns to -50 or below that distance. Small jitter near the line
                    // therefore does not toggle the flag.
                    val trigger = -cancelThreshold
                    if (deltaY < trigger && !cancelled) {
                        cancelled = true
                        recorder.setGuestFlag(true)
                    } else if (deltaY >= trigger * 0.5f && cancelled) {
                        cancelled = false
                        recorder.setGuestFlag(false)
                    }
                    if (!nextEntry.pressed) {
                        // If the host flag is unset, only the guest flag is cleared and
                        // pressTracker is left untouched.
                        if (!recorder.getHostFlag()) {
                            recorder.setGuestFlag(false)
                        } else if (cancelled) {
                            // A release while cancel is armed discards the capture and resets both
                            // flags and the elapsed time.
                            pressTracker.release()
                            recorder.setHostFlag(false)
                            recorder.setGuestFlag(false)
                            recorder.setElapsedMillis(0L)
                        } else {
                            // Hold time counts from pressTracker.startTimeMillis, not from the
                            // first down. With no recorder it is 0, which takes the short-hold
                            // branch.
                            val heldMs = if (pressTracker.recorder != null) {
                                System.currentTimeMillis() - pressTracker.startTimeMillis
                            } else {
                                0L
                            }
                            // For example, a release 800 ms after start discards the capture and
                            // shows the hold-to-record toast. At 1,000 ms or more the capture is
                            // finished.
                            if (heldMs < 1_000L) {
                                pressTracker.release()
                                recorder.setHostFlag(false)
                                recorder.setGuestFlag(false)
                                recorder.setElapsedMillis(0L)
                                Toast.makeText(
                                    context,
                                    context.getString(R.string.voice_hold_to_record),
                                    Toast.LENGTH_SHORT,
                                ).show()
                            } else {
                                val emitted = pressTracker.finishAndRead()
                                recorder.setHostFlag(false)
                                recorder.setGuestFlag(false)
                                recorder.setElapsedMillis(0L)
                                // finishAndRead may return null. Then only the reset happens and
                                // the callback is skipped; otherwise the pair's two parts are
                                // passed separately.
                                if (emitted != null) {
                                    onRecordFinished(emitted.first, emitted.second)
                                }
                            }
                        }
                        break
                    }
                }
            }
        }
    }
}
