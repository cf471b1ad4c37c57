package chats

import app.chat3.ChatListViewModel
import com.bratenor.messenger.data.AppDatabase
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The block that CaseLambda kind 19 launches in the chat list model's scope to delete a folder, in the form
 * its call makes it: (model, folder id, completion). The folder's members go first, then the folder.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun DeleteFolderTask(viewModel: ChatListViewModel, folderId: String, completion: Continuation<Unit>?): suspend CoroutineScope.() -> Unit = {
    val dao = AppDatabase.getInstance(viewModel.context).folderDao()
    dao.deleteFolderMembers(folderId)
    dao.deleteFolder(folderId)
}
