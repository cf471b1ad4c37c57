package app.core

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.chat3.ChatListEntry
import app.chat3.ChatListUiState
import app.chat3.ChatListViewModel
import app.chat5.FolderNameHandler
import app.chat5.FolderSelectAction
import app.chat5.SpanMessage
import app.deadman2.CaseLambda
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.FolderEntity
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.launch

/**
 * A chat's folders, opened by a long press on its row in the chat list: each folder (✓ when the chat is in it) puts
 * the chat in or takes it out; a name and "New folder" make a folder holding the chat (app.chat5.FolderNameHandler).
 */
@Composable
internal fun ChatFolderDialog(viewModel: ChatListViewModel, entry: ChatListEntry, title: String, onDismiss: () -> Unit) {
    val folders = viewModel.state.collectAsState().value.folders.filterIsInstance<FolderEntity>()
    val inFolders = produceState(emptyList<String>(), entry.peerAddress) {
        value = AppDatabase.getInstance(viewModel.context).folderDao().findMembership(entry.peerAddress)
    }
    val name = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = { FolderNameHandler(viewModel, entry, 1)(name.value); onDismiss() }, enabled = name.value.isNotBlank()) {
                SpanMessage.createFolderLabel(this)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { SpanMessage.cancelLabel(this) } },
        title = { Text(title) },
        text = {
            Column {
                for (folder in folders) {
                    Text(
                        (if (folder.id in inFolders.value) "✓ " else "") + folder.name,
                        Modifier.fillMaxWidth().clickable { FolderNameHandler(viewModel, entry, 0)(folder.id); onDismiss() }.padding(vertical = 10.dp),
                    )
                }
                OutlinedTextField(name.value, { name.value = it }, label = { Text("Folder name") }, singleLine = true)
            }
        },
    )
}

/** Whether the list shows [entry]: every chat with no folder picked, else those that folderMembership puts in the picked one. */
internal fun ChatListUiState.shows(entry: ChatListEntry): Boolean =
    activeFolder == null || (folderMembership[entry.peerAddress] as? Set<*>)?.contains(activeFolder) == true

/**
 * The folders above the chat list, once there are any: "All chats" and each folder's name. A tap picks it
 * (ChatListViewModel.selectFolder); a folder's long press offers Rename and Delete.
 */
@Composable
internal fun ChatFolderRow(viewModel: ChatListViewModel) {
    val state = viewModel.state.collectAsState()
    val folders = state.value.folders.filterIsInstance<FolderEntity>()
    if (folders.isEmpty()) return
    val menuFolder = remember { mutableStateOf<FolderEntity?>(null) }
    menuFolder.value?.let { FolderMenuDialog(viewModel, it, state, menuFolder) }
    Row(Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 4.dp)) {
        FolderChip(stringResource(R.string.chatlist_all_chats), state.value.activeFolder == null, { viewModel.selectFolder(null) }, null)
        for (folder in folders) {
            FolderChip(
                folder.name, state.value.activeFolder == folder.id,
                FolderSelectAction({ viewModel.selectFolder(it as String) }, folder, 0), FolderSelectAction({ menuFolder.value = it as FolderEntity }, folder, 2),
            )
        }
    }
}

/** A name in the folder row, in the accent colour and bold while picked. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun FolderChip(name: String, picked: Boolean, onClick: () -> Unit, onLongClick: (() -> Unit)?) = Text(
    name, Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
    color = if (picked) MaterialTheme.colorScheme.primary else Color.Unspecified, fontWeight = if (picked) FontWeight.Bold else null,
)

/**
 * A folder's long press: its name, to be renamed once it is neither blank nor the same (FolderDao.renameFolder), or
 * Delete (CaseLambda kind 19: the selection is cleared when it is this folder, then DeleteFolderTask).
 */
@Composable
private fun FolderMenuDialog(viewModel: ChatListViewModel, folder: FolderEntity, state: State<ChatListUiState>, menuFolder: MutableState<FolderEntity?>) {
    val name = remember(folder.id) { mutableStateOf(folder.name) }
    AlertDialog(
        onDismissRequest = { menuFolder.value = null },
        confirmButton = {
            TextButton(
                onClick = {
                    val newName = name.value.trim()
                    viewModel.viewModelScope.launch { AppDatabase.getInstance(viewModel.context).folderDao().renameFolder(folder.id, newName) }
                    menuFolder.value = null
                },
                enabled = name.value.isNotBlank() && name.value.trim() != folder.name,
            ) { SpanMessage.renameFolderLabel(this) }
            TextButton(onClick = { CaseLambda(folder, viewModel, state, menuFolder, 19)() }) { SpanMessage.deleteFolderLabel(this) }
        },
        dismissButton = { TextButton(onClick = { menuFolder.value = null }) { SpanMessage.cancelLabel(this) } },
        title = { Text(folder.name) },
        text = { OutlinedTextField(name.value, { name.value = it }, singleLine = true) },
    )
}
