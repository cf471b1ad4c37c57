package chats

import app.chat3.ChatListViewModel
import com.bratenor.messenger.data.AppDatabase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block that CaseLambda kind 19 launches in the chat list model's scope to delete a folder: its
 * members go first, then the folder.
 */
class DeleteFolderTask(
    private val viewModel: ChatListViewModel,
    private val folderId: String,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = AppDatabase.getInstance(viewModel.context).folderDao()
        dao.deleteFolderMembers(folderId)
        dao.deleteFolder(folderId)
    }
}
