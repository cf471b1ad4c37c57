package app.dialog

import androidx.compose.runtime.MutableState

/** Sets a dialog's shown flag (ResetStateAction closes dialogs through it). */
object DialogFlags {
    @JvmStatic
    fun setFlag(state: MutableState<Any?>, value: Boolean) {
        state.value = value
    }
}

/** The same flag setter under the name the import dialog's reset uses. */
object DialogStates {
    @JvmStatic
    fun setFlag(state: MutableState<Any?>, value: Boolean) {
        state.value = value
    }
}
