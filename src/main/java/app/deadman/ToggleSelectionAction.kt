package app.deadman

import androidx.compose.runtime.snapshots.SnapshotStateList

/** Toggles [item] membership in [selection] and reports the new size when it is non-empty and below [maxCount]. */
class ToggleSelectionAction(
    val remove: Boolean,
    val selection: SnapshotStateList<String>,
    val item: String,
    val maxCount: Int,
    val onLimitReached: (Int) -> Unit
) : (() -> Unit) {
    override fun invoke() {
        if (remove) selection.remove(item) else selection.add(item)
        // Fires only while the size stays below maxCount. Reaching maxCount or emptying the list
        // reports nothing.
        if (maxCount > selection.size && !selection.isEmpty()) onLimitReached.invoke(selection.size)
    }
}
