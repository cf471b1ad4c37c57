/*
 * Sets a Boolean state according to a fixed action index. Indexes 0 and 1 invert the current
 * value. Every other index writes a constant, whatever the current value is.
 */
package app.deadman

import androidx.compose.runtime.MutableState
import app.diagnostics.AboutScreens

class ToggleFlagAction(
    val flag: MutableState<Boolean>, val actionIndex: Int
) : () -> Unit {

    override fun invoke() {
        // Indexes that set true: 3, 4, 11, 13, 18, 21, 23, 25, 27 and any index not listed. The
        // other listed indexes set false.
        when(actionIndex) {
            // Calling this twice restores the original value.
            0 -> {
                flag.value = !flag.value
            }

            1 -> {
                flag.value = !flag.value
            }

            // Sets false whatever the flag held, so repeated calls give the same result.
            2 -> {
                val items = AboutScreens.ossLibraries
                flag.value = false
            }

            3 -> {
                val items = AboutScreens.ossLibraries
                flag.value = true
            }

            4 -> {
                flag.value = true
            }

            5 -> {
                flag.value = false
            }

            6 -> {
                flag.value = false
            }

            7 -> {
                flag.value = false
            }

            8 -> {
                flag.value = false
            }

            9 -> {
                flag.value = false
            }

            10 -> {
                flag.value = false
            }

            11 -> {
                flag.value = true
            }

            12 -> {
                flag.value = false
            }

            13 -> {
                flag.value = true
            }

            14 -> {
                flag.value = false
            }

            15 -> {
                flag.value = false
            }

            16 -> {
                flag.value = false
            }

            17 -> {
                flag.value = false
            }

            18 -> {
                flag.value = true
            }

            19 -> {
                flag.value = false
            }

            20 -> {
                flag.value = false
            }

            21 -> {
                flag.value = true
            }

            22 -> {
                flag.value = false
            }

            23 -> {
                flag.value = true
            }

            24 -> {
                flag.value = false
            }

            25 -> {
                flag.value = true
            }

            26 -> {
                flag.value = false
            }

            27 -> {
                flag.value = true
            }

            28 -> {
                flag.value = false
            }

            else -> {
                // Covers negative indexes and anything above 28, e.g. 29 or -1 both set true.
                flag.value = true
            }
        }
    }
}
