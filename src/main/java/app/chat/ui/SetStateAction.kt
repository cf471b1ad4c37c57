/*
 * A () -> Unit callback that sets state to its fixed ScreenMode when invoked.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState

class SetStateAction(
    private val value: ScreenMode,
    private val state: MutableState<ScreenMode>,
) : kotlin.Function0<Unit> {
    override fun invoke() {
        state.value = value
    }
}
