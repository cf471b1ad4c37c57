/*
 * Writes a fixed value into a state chosen by index: true, false, an empty list or null. Any index
 * not listed, such as 11 or 16, falls through to true.
 */
package app.chat4

import androidx.compose.runtime.MutableState
import app.stats.CallScreens

class ResetStateAction(
    private val state: MutableState<Any?>,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (index) {
            12 -> CallScreens.setBooleanState(state, true)
            13 -> CallScreens.setBooleanState(state, false)
            10, 22 -> state.value = emptyList<Any>()
            23, 26 -> state.value = null
            in 0..9, in 17..21, 24, 25, 27, 28 -> state.value = false
            else -> state.value = true
        }
    }
}
