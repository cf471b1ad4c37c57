/*
 * Writes a value chosen by kind into a shared state: a Boolean, one of three section names, or
 * null.
 */
package app.diagnostics

import androidx.compose.runtime.MutableState

// kind selects which fixed value is written into the state
class FlagResetAction(@JvmField val state: MutableState<Any?>, @JvmField val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0, 2, 3, 5, 7, 9, 10, 12, 22, 23, 25 -> state.value = false
            1, 4, 6, 8, 11, 24 -> state.value = true
            // Kinds 20 and 21 write the same values as the groups above, and any unlisted kind
            // writes true.
            21 -> state.value = false
            20 -> state.value = true
            13 -> state.value = "attachments"
            14 -> state.value = "voice"
            15 -> state.value = "whisper"
            16, 17, 18, 19 -> state.value = null
            else -> state.value = true
        }
    }
}
