/*
 * Replays CallScreenKt.signalBars with the captured arguments; the incoming changed value is
 * ignored and flags or 1 is passed through updateChangedFlags instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.call

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class CallContentRenderer(
    private val stateCode: Int,
    private val flags: Int,
    private val size: Int,
    private val enabled: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        CallScreenKt.signalBars(stateCode, updateChangedFlags(flags or 1), size, composer, enabled)
    }
}
