/*
 * Declares the folder operations. observeFolders is a Flow that FolderDao_Impl refreshes on
 * changes to the folders table, and the rest are one-shot suspend calls.
 */
package app.chat.data

import com.bratenor.messenger.data.entities.FolderEntity
import com.bratenor.messenger.data.entities.FolderMemberEntity
import kotlinx.coroutines.flow.Flow

/** Chat folders and who is in them, as AppDatabase.folderDao() hands them out; FolderDao_Impl runs them. */
interface FolderDao {
    fun observeFolders(): Flow<List<FolderEntity>>
    suspend fun getFolders(): List<FolderEntity>
    /**
     * Maps a folder id to peer addresses; findMembership goes the other way and returns the folder
     * ids holding a peer.
     */
    suspend fun getFolderMembers(folderId: String): List<String>
    suspend fun findMembership(peerAddress: String): List<String>
    suspend fun insertFolder(folder: FolderEntity)
    suspend fun upsertMember(member: FolderMemberEntity)
    suspend fun removeMember(folderId: String, peerAddress: String)
    suspend fun renameFolder(folderId: String, name: String)
    suspend fun deleteFolderMembers(folderId: String)
    suspend fun deleteFolder(folderId: String)
}
