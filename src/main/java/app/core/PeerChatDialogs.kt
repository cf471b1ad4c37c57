/*
 * Builds the chat screen's dialogs on Material3 AlertDialog. Each one gets plain values and
 * callbacks, keeps no state except text being edited, and returns every choice through a callback.
 * Only the report buttons and the leave-group button call onDismiss themselves; elsewhere the
 * caller decides whether the dialog closes after an action.
 */
package app.core

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.AttachmentCodec
import app.chat3.GroupInfo
import app.wallet.Identity
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.foss.R
import java.text.DateFormat
import java.util.Date

// The chat screen's (app.stats.PeerChatScreen) dialogs and sheets.

/** Edits the private note about the peer. */
@Composable
fun PeerNoteDialog(note: String, onDismiss: () -> Unit, onSave: (String) -> Unit) {
    // remember has no key, so the field takes note only on first composition; a new note passed
    // while the dialog stays shown does not reset the text.
    val text = remember { mutableStateOf(note) }
    // Save hands over the text exactly as typed, including blank text; it is not trimmed as the
    // group rename is.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = { onSave(text.value) }) { Text(stringResource(R.string.common_save)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
        text = { OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth()) },
    )
}

/** Asks before deleting this chat's messages on this device. */
@Composable
fun ConfirmClearDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.chat_delete_for_me)) } },
    dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
    title = { Text(stringResource(R.string.chat_delete_title)) },
)

/** Reporting the peer: one button a reason code. */
@Composable
fun ChatOptionDialog(onDismiss: () -> Unit, onReport: (String) -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_cancel)) } },
    text = {
        Column {
            // The three strings serve both as the visible labels and as the reason codes handed to
            // onReport.
            for (reason in listOf("spam", "scam", "abuse")) {
                // The report goes out first, then the dialog closes.
                TextButton(onClick = { onReport(reason); onDismiss() }) { Text(reason) }
            }
        }
    },
)

/** When the message was sent, and deleting it for me. */
@Composable
fun MessageDetailsDialog(sentAt: Long, onDelete: () -> Unit, onDismiss: () -> Unit) = AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) } },
    dismissButton = { TextButton(onClick = onDelete) { Text(stringResource(R.string.chat_delete_for_me)) } },
    text = { Text(DateFormat.getDateTimeInstance().format(Date(sentAt))) },
)

/** The chat's attachments, newest first, by file name. */
@Composable
fun MediaGallerySheet(messages: List<MessageEntity>, onDismiss: () -> Unit) {
    // Keyed on messages, so the list is rebuilt only when a different list instance arrives.
    val files = remember(messages) {
        // asReversed walks the list from its end, so the last message's attachments come first. A
        // message with null plaintext, or one that parseList fails on, adds nothing.
        messages.asReversed().flatMap { m -> m.plaintext?.let { runCatching { AttachmentCodec.parseList(it) }.getOrNull() }.orEmpty() }
            .map { (it as app.chat.AttachmentMessage).filename }
    }
    // The height cap keeps a long list scrolling inside the dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) } },
        text = { LazyColumn(Modifier.heightIn(max = 400.dp)) { items(files) { Text(it) } } },
    )
}

/**
 * A group's members with what can be done to each, the contacts that can be added, renaming the
 * group and leaving it.
 */
@Composable
fun GroupMembersSheet(
    groupId: String, info: GroupInfo, contacts: List<Any>,
    onAdd: (String) -> Unit, onMute: (String) -> Unit, onUnmute: (String) -> Unit, onBan: (String) -> Unit,
    onRole: (String, String) -> Unit, onRename: (String) -> Unit, onRemove: (String) -> Unit, onLeave: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The user's own address, compared without case below, so no member actions are shown for
    // oneself.
    val me = Identity.getEthAddress(LocalContext.current) ?: ""
    // Keyed on groupId: the field resets for another group, but not when info.group.name changes
    // for the same group.
    val name = remember(groupId) { mutableStateOf(info.group.name) }
    // Both sides are lowercased, so an address differing only in letter case still counts as a
    // member.
    val members = info.members.map { it.address.lowercase() }.toSet()
    // Only UserEntity items in contacts are considered; anything else in the list is dropped.
    val addable = contacts.filterIsInstance<UserEntity>().filter { it.id.lowercase() !in members }
    // Leave passes the user's own address to onLeave, then closes the sheet.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.common_close)) } },
        dismissButton = { TextButton(onClick = { onLeave(me); onDismiss() }) { Text("Leave group") } },
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(name.value, { name.value = it }, Modifier.weight(1f), singleLine = true)
                // The name is trimmed before onRename, and the button is disabled while the field
                // is blank, so a whitespace-only name cannot be saved.
                TextButton(onClick = { onRename(name.value.trim()) }, enabled = name.value.isNotBlank()) {
                    Text(stringResource(R.string.common_save))
                }
            }
        },
        text = {
            LazyColumn(Modifier.heightIn(max = 420.dp)) {
                // Rows are keyed by address, so each row keeps its identity when the list changes.
                items(info.members, key = { it.address }) { member ->
                    Column {
                        // Shows the first ten characters of the address, then an ellipsis and the
                        // role, e.g. "0x12ab34cd…  admin".
                        Text(member.address.take(10) + "…  " + member.role)
                        if (!member.address.equals(me, ignoreCase = true)) {
                            Row {
                                TextButton(onClick = { onMute(member.address) }) { Text(stringResource(R.string.call_mute)) }
                                TextButton(onClick = { onUnmute(member.address) }) { Text(stringResource(R.string.call_unmute)) }
                                // The button offers the opposite role: "admin" becomes "member",
                                // and any other role, such as "member", becomes "admin".
                                TextButton(onClick = { onRole(member.address, if (member.role == "admin") "member" else "admin") }) {
                                    Text(if (member.role == "admin") "member" else "admin")
                                }
                            }
                            Row {
                                TextButton(onClick = { onRemove(member.address) }) { Text(stringResource(R.string.group_remove_member)) }
                                TextButton(onClick = { onBan(member.address) }) { Text("Ban") }
                            }
                        }
                    }
                }
                // Keys get an "add:" prefix so they cannot collide with member rows in the same
                // list, which are keyed by bare address. The label is the username, or the id's
                // first ten characters when the username is null or blank.
                items(addable, key = { "add:" + it.id }) { user ->
                    TextButton(onClick = { onAdd(user.id) }) { Text("+ " + (user.username?.takeIf { it.isNotBlank() } ?: user.id.take(10))) }
                }
            }
        },
    )
}
