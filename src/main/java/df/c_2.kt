@file:Suppress("ClassName")

package df

import androidx.compose.runtime.MutableState

/** A text field's change handler: the new text goes into [state] ([kind] names the field, the job is the same). */
class c_2(private val state: MutableState<String>, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}
