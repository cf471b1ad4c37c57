/*
 * Runs one query per folder for its members' peer addresses, inverts the results into a map from
 * address to folder ids, and writes that map together with the folder list to the state in one
 * update.
 */
package app.chat3

import android.os.CancellationSignal
import app.chat.data.FolderDao_Impl
import app.chat.data.FolderQueryTask
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.FolderEntity
import kotlinx.coroutines.flow.update
import y5.d0_2
import y5.h_2
import y5.S
import y5.i

/**
 * Загрузчик membership'ов папок.
 *
 * Для каждой папки отдельным запросом берутся адреса её участников.
 * Собирается Map<peerAddress, Set<folderId>>, которая вместе со списком
 * папок кладётся в состояние.
 */
internal suspend fun ChatListViewModel.loadFolderMemberships(list: List<FolderEntity>) {
    // Keyed by address: if folder A and folder B both list address x, x maps to {A, B}.
    val membership = mutableMapOf<String, MutableSet<String>>()
    for (folder in list) {
        val dao = AppDatabase.getDatabase(context).folderDao() as FolderDao_Impl
        val id = folder.id
        val query = d0_2.a(1, "SELECT peerAddress FROM folder_members WHERE folderId = ?")
        if (id == null) {
            query.S(1)
        } else {
            query.i(1, id)
        }
        @Suppress("UNCHECKED_CAST")
        val peerAddresses = h_2.b(dao.database, CancellationSignal(), FolderQueryTask(dao, query, 2)) as List<String>
        for (addr in peerAddresses) {
            // A set is created the first time an address appears, and a repeated address within
            // one folder adds nothing.
            membership.getOrPut(addr) { mutableSetOf() }.add(folder.id)
        }
    }
    // Folders and membership are replaced in one copy, so the state never pairs a new list with an
    // old map.
    mutableState.update { it.copy(folders = list, folderMembership = membership) }
}
