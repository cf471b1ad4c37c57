/*
 * Appends an empty string to the list; mode 0 always does, other modes only while the list has
 * under ten entries.
 */
package app.chat4

import androidx.compose.runtime.snapshots.SnapshotStateList

class AddEmptyItem(val items: SnapshotStateList<String>, val mode: Int) :
    Function0<Unit> {
    override operator fun invoke() {
        if (this.mode == 0) {
            this.items.add("")
        } else if (this.items.size < 10) {
            this.items.add("")
        }
    }
}
