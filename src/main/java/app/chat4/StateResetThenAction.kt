/*
 * Pairs a state change with an action, picking the combination by kind. Kinds 0, 1, 7 to 11, and
 * any kind below 0 or above 14 change the state first and then run the action. Kinds 2 to 6 run
 * the action first and then call MessageActions.setVisible with false. Kinds 12 to 14 run the
 * action only when a condition on the state holds.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import app.core.ScreenUtils
import app.dialog.DialogFlags as MessageInputContent

@Suppress("UNCHECKED_CAST")
class StateResetThenAction(
    private val action: () -> Unit,
    private val state: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                MessageInputContent.setFlag(state, false)
                action()
            }
            1 -> {
                MessageActions.setVisible(state, false)
                action()
            }
            // If action throws in kinds 2 to 6, setVisible is never reached. In kinds 0 and 1 the
            // state is already reset by then.
            2 -> { action(); MessageActions.setVisible(state, false) }
            3 -> { action(); MessageActions.setVisible(state, false) }
            4 -> { action(); MessageActions.setVisible(state, false) }
            5 -> { action(); MessageActions.setVisible(state, false) }
            6 -> { action(); MessageActions.setVisible(state, false) }
            7 -> {
                state.value = false
                action()
            }
            8 -> {
                ScreenUtils.setBooleanState(state as MutableState<Boolean>, false)
                action()
            }
            9 -> {
                ScreenUtils.setBooleanState(state as MutableState<Boolean>, false)
                action()
            }
            10 -> {
                ScreenUtils.setBooleanState(state as MutableState<Boolean>, false)
                action()
            }
            11 -> {
                state.value = true
                action()
            }
            12 -> {
                // A non-empty set is cleared and the action skipped, so the action runs only on an
                // already empty set. Example: a set holding two items is emptied on the first
                // call, and the second call runs action.
                if ((state.value as Set<*>).isNotEmpty()) {
                    state.value = emptySet<Any>()
                } else {
                    action()
                }
            }
            13 -> {
                // Runs the action only while the state holds false, without changing the state. A
                // non-Boolean value throws on the cast.
                if (!(state.value as Boolean)) {
                    action()
                }
            }
            14 -> {
                if (!(state.value as Boolean)) {
                    action()
                }
            }
            else -> {
                state.value = false
                action()
            }
        }
    }
}
