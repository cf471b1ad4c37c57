package app.chat4

import androidx.compose.runtime.MutableState

/** Shows or hides the message action menu held in [state] (StateResetThenAction closes it through this). */
object MessageActions {
    @JvmStatic
    fun setVisible(state: MutableState<Any?>, visible: Boolean) {
        state.value = visible
    }
}
