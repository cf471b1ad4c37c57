package app.lists

import androidx.compose.runtime.snapshots.SnapshotStateList

/** Adds an empty entry (a new guardian address field) to [items]. */
class AddItemAction(private val items: SnapshotStateList<String>, arity: Int) : () -> Unit {
    override fun invoke() {
        items.add("")
    }
}

/** Removes the entry at [index] of [items]. */
class RemoveAtAction(private val items: SnapshotStateList<String>, private val index: Int, arity: Int) : () -> Unit {
    override fun invoke() {
        items.removeAt(index)
    }
}
