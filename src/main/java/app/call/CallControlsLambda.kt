/*
 * Wraps a call to CallScreenKt.statsOverlay as a Composer-taking function that reruns the overlay
 * with its captured arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.call

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class CallControlsLambda(
    private val enabled: Boolean,
    private val controller: NetStats,
    private val visible: Boolean,
    private val flags: Int,
    private val switchIndex: Int
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The stored flags with bit 1 set go through updateChangedFlags instead of the incoming
        // changed value.
        CallScreenKt.statsOverlay(enabled, controller, visible, composer, updateChangedFlags(flags or 1))
    }

}
