/*
 * Updates a flag state and a text state by index. Index 0 nulls both, and 12 clears the flag and
 * empties the text. Index 14 toggles the flag and empties the text once it turns off. The other
 * listed indices clear the flag and set the text to true. Unlisted indices set the text to false
 * only while the flag is false.
 */
package app.nav

import androidx.compose.runtime.MutableState

/** Updates the two states in the way selected by the index. */
class ResetStateAction(private val toggleState: MutableState<Any?>, private val textState: MutableState<Any?>, private val index: Int) : () -> Unit {
    override fun invoke() {
        when (index) {
            0 -> {
                toggleState.value = null
                textState.value = null
            }
            // These indices clear the flag, then set the text state to true.
            1, 2, 3 -> {
                toggleState.value = false
                textState.value = true
            }
            4 -> {
                toggleState.value = false
                textState.value = true
            }
            5, 6, 7, 8, 9, 10, 11 -> {
                toggleState.value = false
                textState.value = true
            }
            12 -> {
                toggleState.value = false
                textState.value = ""
            }
            13 -> {
                toggleState.value = false
                textState.value = true
            }
            14 -> {
                // The flag must already hold a Boolean here; a null, as left by index 0, makes
                // this cast throw.
                toggleState.value = !(toggleState.value as Boolean)
                // Reads the value just written, so the text is emptied only when the toggle turns
                // the flag off.
                if (!(toggleState.value as Boolean)) {
                    textState.value = ""
                }
            }
            15 -> {
                toggleState.value = false
                textState.value = true
            }
            16 -> {
                toggleState.value = false
                textState.value = true
            }
            else -> {
                // This cast also needs a Boolean flag; a null throws.
                if (!(toggleState.value as Boolean)) {
                    textState.value = false
                }
            }
        }
    }
}
