/*
 * Removes the element at index from a snapshot list. Kind 0 always removes it; any other kind
 * removes it only while the list holds more than one element.
 */
package app.chat4

import androidx.compose.runtime.snapshots.SnapshotStateList

class ListRemoveAction(
    val list: SnapshotStateList<Any?>,
    val index: Int,
    val kind: Int
) : Function0<Unit> {

    override fun invoke() {
        when (kind) {
            0 -> list.removeAt(index)
            else -> {
                if (list.size > 1) {
                    list.removeAt(index)
                }
            }
        }
    }
}
