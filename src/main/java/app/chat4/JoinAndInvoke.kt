/*
 * Passes the list's entries joined by commas to the callback, so ["a", "", "b"] gives "a,,b" and
 * an empty list gives "".
 */
package app.chat4

import androidx.compose.runtime.snapshots.SnapshotStateList

class JoinAndInvoke(
    val callback: Function1<String, Unit>,
    val items: SnapshotStateList<String>,
    val mode: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        this.callback.invoke(this.items.joinToString(","))
    }
}
