/*
 * Picks one of three fixed actions by kind and shares each as a companion instance: nothing,
 * clearing the share event bus, or resetting the update channel.
 */
package app.chat5

import app.nav.ShareEventBus
import app.update.AppUpdater
import app.update.UpdateState

// Kind 0 does nothing.
class ActionRunner(
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (this.kind) {
            0 -> {}
            1 -> {
                ShareEventBus.clear(null)
            }
            else -> {
                // Writing Idle to the channel's value replaces whatever update state was there
                // before.
                AppUpdater.updateChannel.value = UpdateState.Idle
            }
        }
    }

    companion object {
        @JvmField val doNothing = ActionRunner(0)
        @JvmField val clearShareEvent = ActionRunner(1)
        @JvmField val selectUpdateChannel = ActionRunner(2)
    }
}
