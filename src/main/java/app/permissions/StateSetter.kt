/*
 * Each variant number maps to one fixed write of true, false, null or the string date, except
 * variant 2, which flips the value.
 */
package app.permissions

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

// A lambda that sets one state variable; the variant picks the value.
class StateSetter(private val state: MutableState<Any?>, private val variant: Int) : Lambda<Unit>(0),
    Function0<Unit> {
    override fun invoke() {
        when (variant) {
            2 -> {
                val current = state.value
                // Needs the current value to be a Boolean; null or any other type makes the cast
                // throw.
                val next = !(current as Boolean)
                state.value = next
            }

            19 -> state.value = "date"
            22 -> state.value = true
            23 -> state.value = false
            27 -> state.value = false
            4, 5, 6, 7, 15, 16, 17 -> state.value = null
            // Unlisted variants, for example 3, 11 or 25, fall through to true.
            0, 1, 8, 9, 10, 13, 18, 20, 21, 24, 26, 28 -> state.value = false
            else -> state.value = true
        }
    }
}
