/*
 * Holds the duration, cancel state, level list, modifier and two flag words of a voice recording
 * overlay so that the overlay can be redrawn later. Invoking it passes them, in that order, to
 * VoiceRecordingOverlay.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.core.ChatComponents

/** Re-runs [ChatComponents.VoiceRecordingOverlay] with its captured arguments. */
class RecordingOverlayRestartLambda(
    private val durationMs: Long,
    private val cancelling: Boolean,
    private val levels: List<Float>,
    private val modifier: Modifier,
    private val flags: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Only flags gets bit 0x1 and goes through updateChangedFlags. The defaults word is passed
        // as captured, and changed is ignored.
        ChatComponents.VoiceRecordingOverlay(
            durationMs,
            cancelling,
            levels,
            modifier,
            composer,
            updateChangedFlags(flags or 0x1),
            defaults,
        )
    }
}
