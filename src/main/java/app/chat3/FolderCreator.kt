package app.chat3

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.FolderEntity
import com.bratenor.messenger.data.entities.FolderMemberEntity
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The blocks that app.chat5.FolderNameHandler launches in the chat list model's scope, in the form its
// compiled calls make them: (model, arguments, completion), handed to the launch as a suspend function.

/** A new folder named [name] (after the others in the order) holding [members]. */
@Suppress("FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER")
fun FolderCreator(
    viewModel: ChatListViewModel, name: String, members: List<String>, completion: Continuation<Unit>?,
): Function2<CoroutineScope, Continuation<Unit>, Any?> {
    val block: suspend CoroutineScope.() -> Unit = {
        val dao = AppDatabase.getInstance(viewModel.context).folderDao()
        val id = UUID.randomUUID().toString()
        val now = System.currentTimeMillis()
        dao.insertFolder(FolderEntity(id, name.trim(), dao.getFolders().size, now))
        for (member in members) dao.upsertMember(FolderMemberEntity(id, member, now))
    }
    return block as Function2<CoroutineScope, Continuation<Unit>, Any?>
}

/** Puts the peer in the folder, or takes them out of it (ChatListViewModel.folderMembershipUpdater). */
@Suppress("FunctionName", "UNCHECKED_CAST", "UNUSED_PARAMETER")
fun FolderMembershipUpdater(
    viewModel: ChatListViewModel, peerAddress: String, folderId: String, completion: Continuation<Unit>?,
): Function2<CoroutineScope, Continuation<Unit>, Any?> {
    val block: suspend CoroutineScope.() -> Unit = { viewModel.folderMembershipUpdater(peerAddress, folderId) }
    return block as Function2<CoroutineScope, Continuation<Unit>, Any?>
}
