/*
 * Calls the stored callback with the folder's id for kinds 0 and 1, and with the whole
 * FolderEntity for any other kind.
 */
package app.chat5

import com.bratenor.messenger.data.entities.FolderEntity

class FolderSelectAction(
    private val callback: (Any?) -> Unit,
    private val folder: FolderEntity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> callback(folder.id)
            1 -> callback(folder.id)
            else -> callback(folder)
        }
    }
}
