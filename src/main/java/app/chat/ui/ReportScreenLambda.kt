/*
 * Wraps VoiceMessageKt.playButton as a (Composer, Int) function, passing the stored state and the
 * stored flags, with bit 0 set, through updateChangedFlags.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class ReportScreenLambda(private val state: PlayerState, private val p: Int, private val kind: Int) : (Composer, Int) -> Unit {

    override fun invoke(p0: Composer, p1: Int) {
        when (kind) {
            0 -> VoiceMessageKt.playButton(state, p0, updateChangedFlags(p or 1))
            else -> VoiceMessageKt.playButton(state, p0, updateChangedFlags(p or 1))
        }
    }
}
