package app.edits

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/** A guardian address field's edit: writes the text at [index] of [items] and clears the form's error. */
class ItemTextChange(
    private val items: SnapshotStateList<String>,
    private val index: Int,
    arity: Int,
    private val error: MutableState<String?>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        items[index] = text
        error.value = null
    }
}
