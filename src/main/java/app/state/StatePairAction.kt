package app.state

import androidx.compose.runtime.MutableState

/** A menu item ([kind] 15) that closes the menu ([menuState] false) and raises [targetState]. */
class StatePairAction(
    private val menuState: MutableState<Any?>,
    private val targetState: MutableState<Any?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        menuState.value = false
        targetState.value = true
    }
}
