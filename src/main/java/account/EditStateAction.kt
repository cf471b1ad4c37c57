/*
 * Runs one of three fixed sets of writes on the three shared MutableState holders, picked by
 * phase, where phase 2 and every other value not 0 or 1 write the same values.
 */
package account

import androidx.compose.runtime.MutableState

/**
 * Shared body of four state-updating callbacks, chosen by [phase].
 */
class EditStateAction(
    private val editing: MutableState<Any?>,
    private val pending: MutableState<Any?>,
    private val idle: MutableState<Any?>,
    private val phase: Int
) : () -> Unit {
    override fun invoke() {
        when (phase) {
            0 -> { editing.value = ""; pending.value = null; idle.value = true; }
            // Phase 1 requires editing to hold a Boolean, because the cast throws for any other
            // value, null included.
            1 -> { if (editing.value as Boolean) pending.value = true else idle.value = true }
            2 -> { editing.value = false; pending.value = ""; idle.value = null }
            else -> { editing.value = false; pending.value = ""; idle.value = null }
        }
    }
}
