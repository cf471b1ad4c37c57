/*
 * A no-argument callback that writes one fixed value into a shared MutableState, picked by the
 * index given at construction, so a given instance always does the same thing. Some branches hand
 * the state to DialogFlags.setFlag and the rest assign state.value directly. Many branches first
 * read a top-level field (addressPattern, monthlyCapOptions or ProfileScreenKt.usernamePattern)
 * and discard the result. The stored values are not all Booleans: branch 6 stores an empty string
 * and branch 8 stores null.
 */
package app.chat5

import androidx.compose.runtime.MutableState
import account.ProfileScreenKt
import app.contacts.addressPattern
import app.dialog.DialogFlags
import app.settings.monthlyCapOptions

/** Sets [state] to the value chosen by [index]. */
class AccountViewModel(
    val state: MutableState<Any?>,
    val index: Int,
) : () -> Unit {
    override fun invoke() {
        // Indices 0 to 28 each store a constant. Any other index reads the current value as a
        // Number and stores it minus one, so 3 becomes 2, and a null or non-numeric value makes
        // the cast throw.
        when (index) {
            0 -> DialogFlags.setFlag(state, true)
            1 -> DialogFlags.setFlag(state, false)
            // Branches 2 and 3 are identical, as are 4 and 5, so distinct indices can produce the
            // same result.
            2 -> state.value = true
            3 -> state.value = true
            4 -> state.value = false
            5 -> state.value = false
            6 -> {
                // Reading the field initialises the class that holds it.
                addressPattern
                state.value = ""
            }
            7 -> DialogFlags.setFlag(state, true)
            8 -> {
                addressPattern
                state.value = null
            }
            9 -> {
                addressPattern
                state.value = false
            }
            10 -> {
                addressPattern
                state.value = false
            }
            11 -> {
                addressPattern
                state.value = false
            }
            12 -> DialogFlags.setFlag(state, false)
            13 -> {
                addressPattern
                state.value = true
            }
            14 -> DialogFlags.setFlag(state, true)
            15 -> {
                // The monthlyCapOptions and usernamePattern reads below are, like the
                // addressPattern reads, done only for their class-loading effect, and their values
                // are never used.
                monthlyCapOptions
                state.value = true
            }
            16 -> {
                monthlyCapOptions
                state.value = false
            }
            17 -> {
                monthlyCapOptions
                state.value = false
            }
            18 -> {
                monthlyCapOptions
                state.value = false
            }
            19 -> {
                ProfileScreenKt.usernamePattern
                state.value = false
            }
            20 -> {
                ProfileScreenKt.usernamePattern
                state.value = false
            }
            21 -> {
                ProfileScreenKt.usernamePattern
                state.value = false
            }
            22 -> {
                ProfileScreenKt.usernamePattern
                state.value = true
            }
            23 -> {
                ProfileScreenKt.usernamePattern
                state.value = true
            }
            24 -> {
                ProfileScreenKt.usernamePattern
                state.value = true
            }
            25 -> {
                ProfileScreenKt.usernamePattern
                state.value = true
            }
            26 -> {
                ProfileScreenKt.usernamePattern
                state.value = false
            }
            27 -> {
                ProfileScreenKt.usernamePattern
                state.value = false
            }
            28 -> {
                ProfileScreenKt.usernamePattern
                state.value = false
            }
            else -> state.value = (state.value as Number).toInt() - 1
        }
    }
}
