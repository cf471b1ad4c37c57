package app.toggle

import androidx.compose.runtime.MutableState

/** A menu item that flips a flag: [state] takes the opposite of [current]. */
class ToggleAction(private val state: MutableState<Any?>, private val current: Boolean) : () -> Unit {
    override fun invoke() {
        state.value = !current
    }
}
