package app.core

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat3.ChatListEntry
import app.chat3.ChatListViewModel
import app.chat5.FolderNameHandler
import app.chat5.SpanMessage
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.FolderEntity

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
