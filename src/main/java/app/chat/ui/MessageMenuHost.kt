package app.chat.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Reply
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.update
import app.actions.ActionLambda
import app.chat.AntiSpam
import app.chat3.ChatViewModel2
import app.chat3.cancelForward
import app.chat3.copy
import app.chat3.replyTo
import app.chat3.startForward
import app.chat3.toggleReaction
import app.chat3.toggleStar
import app.chat4.MessageActionRunner
import app.chat4.MessageEventHandler
import app.chat4.MessageHolder
import app.chat4.MessageMenu
import app.theme.ChatColors
import app.util3.MessageRequestBanner
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R

/*
 * The chat screen's message menu and message requests (app.chat.ui.PeerChatContent calls these):
 * the long-press menu of a message (app.chat4.MessageMenu), the reply or edit target over the input, the
 * forward picker and a stranger's request banner.
 */

/**
 * [message]'s long-press menu while [expanded]: "Select" starts the selection bar, then the first
 * commit's MessageMenu with its callbacks joined to the chat model.
 */
@Composable
fun MessageLongPressMenu(
    message: MessageEntity, expanded: MutableState<Boolean>, vm: ChatViewModel2, peerName: String,
    selected: MutableState<Set<String>>, detailsMessageId: MutableState<Long?>,
) {
    DropdownMenu(expanded.value, { expanded.value = false }) {
        DropdownMenuItem(text = { Text("Select") }, onClick = { expanded.value = false; selected.value = selected.value + message.id })
        MessageMenu(
            { vm.replyTo(message) }, { vm.startForward(message, peerName) }, message,
            MessageActionRunner(vm, MessageHolder(message), 3), false, { vm.deleteMessage(message.id) }, { detailsMessageId.value = message.timestamp },
            { vm.toggleStar(message) }, { emoji -> vm.toggleReaction(message, emoji) }, expanded,
        ).invoke(this, currentComposer, 0)
    }
}

/** The message the next send replies to, with a button that drops it. */
@Composable
fun ReplyTargetBar(vm: ChatViewModel2) {
    val target = vm.chatState.collectAsState().value.replyingTo ?: return
    Row(Modifier.fillMaxWidth().background(ChatColors.surface()).padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.AutoMirrored.Filled.Reply, stringResource(R.string.chat_reply_cd), tint = ChatColors.accent())
        Text(target.preview ?: "", Modifier.weight(1f).padding(horizontal = 8.dp), color = ChatColors.textPrimary(), maxLines = 1)
        IconButton(onClick = { vm.replyTo(null) }) { Icon(Icons.Filled.Close, stringResource(R.string.chat_reply_cancel_cd)) }
    }
}

/** While a message is being edited (MessageActionRunner kind 3), a bar over the input that says so; its button drops the edit. */
@Composable
fun EditTargetBar(vm: ChatViewModel2) {
    if (vm.chatState.collectAsState().value.editingMsgId == null) return
    Row(Modifier.fillMaxWidth().background(ChatColors.surface()).padding(start = 12.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.Edit, null, tint = ChatColors.accent())
        Text(stringResource(R.string.chat_editing_label), Modifier.weight(1f).padding(horizontal = 8.dp), color = ChatColors.accent())
        IconButton(onClick = { vm.chatState.update { it.copy(inputText = "", editingMsgId = null) } }) {
            Icon(Icons.Filled.Close, stringResource(R.string.chat_edit_cancel_cd))
        }
    }
}

/** The chats a message picked for forwarding can go to (ChatUiState.forwardCandidates); a tap sends it there. */
@Composable
fun ForwardPicker(vm: ChatViewModel2) {
    val state = vm.chatState.collectAsState().value
    if (state.forwardSource == null) return
    AlertDialog(
        onDismissRequest = { vm.cancelForward() },
        confirmButton = {},
        dismissButton = { TextButton(onClick = { vm.cancelForward() }) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text("Forward to") },
        text = {
            Column {
                state.forwardCandidates.forEach { candidate ->
                    Text(
                        candidate.displayName,
                        Modifier.fillMaxWidth().clickable { MessageEventHandler(1, vm)(candidate) }.padding(vertical = 10.dp),
                        color = ChatColors.textPrimary(),
                    )
                }
            }
        },
    )
}

/**
 * A stranger's chat (the model's waitingForMembers): accept marks the peer accepted, block blocks
 * it, delete puts the request in the dismissed set, which hides the chat until a newer message, and
 * leaves the chat.
 */
@Composable
fun MessageRequestBar(vm: ChatViewModel2, peerId: String, context: Context, onBack: () -> Unit) {
    if (!vm.waitingForMembers.collectAsState().value) return
    MessageRequestBanner(
        { AntiSpam.markAccepted(context, peerId) },
        { ActionLambda(context, peerId, {}, 11)() },
        { AntiSpam.markDismissed(context, peerId); onBack() },
    )
}
