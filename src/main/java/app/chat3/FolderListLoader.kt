package app.chat3

import app.chat.data.FolderDao_Impl
import app.chat.data.FolderQueryTask
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.FolderEntity
import kotlinx.coroutines.flow.collectLatest
import y5.d0_2
import y5.h_2

/** Подписка на список папок + загрузка membership'ов. */
internal suspend fun ChatListViewModel.loadFolders() {
    val dao = AppDatabase.getDatabase(context).folderDao() as FolderDao_Impl
    val query = d0_2.a(0, "SELECT * FROM folders ORDER BY ordering ASC, createdAt ASC")
    // collectLatest cancels an unfinished membership load whenever a newer list arrives, so only
    // the latest list reaches the state.
    // A chat put in or taken out of a folder reloads the membership too.
    h_2.a(dao.database, arrayOf("folders", "folder_members"), FolderQueryTask(dao, query, 0))
        .collectLatest { list ->
            @Suppress("UNCHECKED_CAST")
            loadFolderMemberships(list as List<FolderEntity>)
        }
}
