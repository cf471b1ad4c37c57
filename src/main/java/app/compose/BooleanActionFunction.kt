/*
 * Checks the guard for the chosen action on [state] and, when the guard passes, starts that action
 * as a coroutine in [scope], reporting whether it was started.
 */
package app.compose

import app.state.ActionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Returns whether the action for [mode] can run and, if so, launches it in [scope].
 */
internal class BooleanActionFunction(
        private val state: ActionState,
        private val scope: CoroutineScope,
        private val mode: Int,
) : Function0<Boolean> {
    /**
     * Returns true as soon as the coroutine is launched, not when it finishes; false means nothing
     * was started.
     */
    override fun invoke(): Boolean {
        return when (mode) {
            0 -> {
                if (!state.canRunPrimary()) {
                    false
                } else {
                    scope.launch(block = ActionBlock(state, null))
                    true
                }
            }

            else -> {
                if (!state.canRunSecondary()) {
                    false
                } else {
                    scope.launch(block = ActionBlockAlt(state, null))
                    true
                }
            }
        }
    }
}
