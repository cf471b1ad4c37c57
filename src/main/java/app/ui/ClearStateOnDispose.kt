package app.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

/** Clears [state] when its effect leaves the composition (SettingUpdater's dispose kind); [kind] does not change that. */
class ClearStateOnDispose(private val state: MutableState<Any?>, private val kind: Int) : DisposableEffectResult {
    override fun dispose() {
        state.value = null
    }
}
