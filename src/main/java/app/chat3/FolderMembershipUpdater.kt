/*
 * Flips one folder membership row in the database. An existing row is deleted; otherwise a new row
 * is stored with the current time.
 */
package app.chat3

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.FolderMemberEntity

// Toggles the peer's membership in the folder.
suspend fun ChatListViewModel.folderMembershipUpdater(peerAddress: String, folderId: String) {
        val dao = AppDatabase.getInstance(context).folderDao()
        // findMembership gives the folder ids that hold peerAddress, and contains checks whether
        // folderId is among them.
        val exists = dao.findMembership(peerAddress).contains(folderId)
        if (exists) {
            dao.removeMember(folderId, peerAddress)
        } else {
            dao.upsertMember(FolderMemberEntity(folderId, peerAddress, System.currentTimeMillis()))
        }
    }
