/*
 * Builds the one-to-one or group chat screen in Compose. PeerChatContent stacks the header,
 * banners, message list and input bar in one Column, then places the dialogs it owns after that
 * Column, each shown by its own MutableState flag. The header and every message row share
 * `selected`. While it is non-empty, the header turns into a bulk-action bar, and taps on rows
 * toggle membership instead of opening the message. PollBubble counts votes from the vote messages
 * in the same list, Reactions observes the reactions table for one message, and MenuEntry closes
 * the top-bar menu before running its action. Most state is hoisted into parameters, so the caller
 * owns it and this code mostly reads and flips it.
 */
package app.chat.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Call
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SheetState
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.call.CallMedia
import app.chat.data.PinnedMessageEntity
import app.chat4.AttachmentLoader
import app.chat4.ChatExporter
import app.chat4.MessageInputContent
import app.deadman2.CaseLambda
import app.chat3.AttachmentItem
import app.chat.VoiceMessageParser
import app.chat3.ChatViewModel2
import app.chat3.deleteForEveryone
import app.chat3.scheduleDelayedSync
import app.chat3.togglePin
import app.chat3.copy
import com.bratenor.messenger.data.PaymentMessage
import kotlinx.coroutines.flow.update
import app.chat3.GroupInfo
import app.chat3.PeerChatUiState
import app.recovery.LocalOnlinePeers
import app.recovery.LocalProfileAction
import app.stats.SearchField
import app.stats.startGroupCall
import androidx.compose.runtime.mutableStateListOf
import app.chat4.VoiceAndPollCallback
import app.chat.QuickReactionStore
import app.chat3.VotePollJob
import app.chat3.toggleReaction
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.PollCodec
import app.theme.ChatColors
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The chat's body under app.stats.PeerChatScreen: the top bar with calls and the menu, the error
 * banner, a stranger's request banner, the pinned message, search, the messages (tap opens, long press
 * opens the message menu) and the input bar (app.chat4.MessageInputContent), with the dialogs the menu opens.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun PeerChatContent(
    visibleMessages: List<MessageEntity>, showAttach: MutableState<Boolean>, blocked: State<Boolean>,
    selected: MutableState<Set<String>>, vm: ChatViewModel2, hasSelection: Boolean, context: Context,
    peerUsername: String, peerId: String, uiState: State<PeerChatUiState>, onBack: () -> Unit, onVerifyKey: () -> Unit,
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>, groupInfo: State<GroupInfo?>,
    pendingMedia: MutableState<CallMedia?>, showMenu: MutableState<Boolean>, showMembers: MutableState<Boolean>,
    scrollToBottom: MutableState<Boolean>, showSafetyNumber: MutableState<Boolean>, showMedia: MutableState<Boolean>,
    showInfo: MutableState<Boolean>, showMuteOptions: MutableState<Boolean>, showNote: MutableState<Boolean>,
    messages: State<List<MessageEntity>>, showBlockConfirm: MutableState<Boolean>, lastSeen: Long?, onCall: () -> Unit,
    pinned: State<List<PinnedMessageEntity>>, detailsMessageId: MutableState<Long?>, showReport: MutableState<Boolean>,
    showClearChat: MutableState<Boolean>, sheetState: SheetState, error: State<String?>, errorBanner: State<String?>,
    loading: State<Boolean>, searchQuery: MutableState<String>, isAtBottom: MutableState<Boolean>,
    listState: LazyListState, note: MutableState<String>, messageAction: MessageActionLauncher,
    permissionRationale: MutableState<Boolean>, permissionDenied: MutableState<Boolean>,
) {
    // derivedStateOf reads groupInfo.value inside its calculation, so isGroup updates when the
    // group info arrives. It is handed on as a State to startGroupCall rather than as a plain
    // Boolean.
    val isGroup = remember { derivedStateOf { groupInfo.value != null } }
    val chatState = vm.chatState.collectAsState()
    val peerTyping = vm.sendTypingEnabled.collectAsState()
    val online = LocalOnlinePeers.current
    val openProfile = LocalProfileAction.current
    val scope = rememberCoroutineScope()
    val searching = remember { mutableStateOf(false) }
    val showPoll = remember { mutableStateOf(false) }
    // Read once, because remember has no key: a change to the stored quick emoji shows only after
    // this screen leaves and re-enters composition. It falls back to 👍 when the key is missing or
    // its value is null.
    val quickEmoji = remember { QuickReactionStore.INSTANCE.getPrefs(context).getString("emoji", "👍") ?: "👍" }
    // One registry is remembered for the whole screen and passed to every voice bubble in the list
    // below, together with visibleMessages.
    val voiceRegistry = VoiceMessageKt.rememberRegistry(currentComposer)
    // Picked files pass the picker's limits, are read into attachments off the main thread and sent.
    val pickFiles = rememberLauncherForActivityResult(
        ActivityResultContracts.GetMultipleContents(),
        AttachmentPickCallback(context, scope) { files ->
            scope.launch {
                // Only the first element of each picked pair, the content URI, reaches the loader;
                // the second element is dropped here.
                val loader = AttachmentLoader(files.map { it.first }, context.contentResolver, context, null)
                // Loading runs on Dispatchers.IO and sending starts only after every item is read.
                // Because `scope` is the composition's scope, leaving the screen cancels an
                // unfinished load and nothing is sent.
                vm.sendAttachments(withContext(Dispatchers.IO, loader as suspend CoroutineScope.() -> List<AttachmentItem>))
            }
        },
    )
    // Both call buttons go through this lambda, so group versus direct handling stays in
    // startGroupCall and only the media kind differs.
    val call = { media: CallMedia ->
        startGroupCall(context, peerId, peerUsername, launcher, isGroup, groupInfo, pendingMedia, media)
    }
    Column(Modifier.fillMaxSize().background(ChatColors.background())) {
        Row(Modifier.fillMaxWidth().padding(4.dp), verticalAlignment = Alignment.CenterVertically) {
            // While anything is selected, the selection bar replaces the title bar: close, count
            // and bulk actions. Every action clears the selection right after it fires.
            if (hasSelection) {
                IconButton(onClick = { selected.value = emptySet() }) { Icon(Icons.Filled.Close, stringResource(R.string.common_close)) }
                Text(selected.value.size.toString(), Modifier.weight(1f), color = ChatColors.textPrimary())
                // Info and pin appear only for exactly one selection. Both look the message up in
                // visibleMessages, so a selected id missing from that list gives a null details id
                // and no pin.
                if (selected.value.size == 1) {
                    // detailsMessageId holds the message's timestamp, not its id, matching what
                    // MessageLongPressMenu stores.
                    IconButton(onClick = {
                        detailsMessageId.value = visibleMessages.firstOrNull { it.id in selected.value }?.timestamp
                        selected.value = emptySet()
                    }) { Icon(Icons.Filled.Info, null) }
                    IconButton(onClick = {
                        visibleMessages.firstOrNull { it.id in selected.value }?.let { vm.togglePin(it) }
                        selected.value = emptySet()
                    }) { Icon(Icons.Filled.PushPin, stringResource(R.string.chatlist_pin)) }
                }
                // Copies the selected texts in list order, one per line. A message with no
                // plaintext adds an empty line, and selected ids absent from visibleMessages are
                // skipped. The clip label is peerUsername.
                IconButton(onClick = {
                    val text = visibleMessages.filter { it.id in selected.value }.joinToString("\n") { it.plaintext ?: "" }
                    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                        .setPrimaryClip(ClipData.newPlainText(peerUsername, text))
                    selected.value = emptySet()
                }) { Icon(Icons.Filled.ContentCopy, stringResource(R.string.common_copy)) }
                // Delete-for-me calls deleteMessage once per id, while delete-for-everyone below
                // hands the whole list to one call. Neither waits for the result before clearing
                // the selection.
                IconButton(onClick = {
                    selected.value.forEach { vm.deleteMessage(it) }
                    selected.value = emptySet()
                }) { Icon(Icons.Filled.Delete, stringResource(R.string.chat_delete_for_me)) }
                IconButton(onClick = {
                    vm.deleteForEveryone(selected.value.toList())
                    selected.value = emptySet()
                }) { Icon(Icons.Filled.DeleteForever, stringResource(R.string.chat_delete_for_everyone)) }
            } else {
                IconButton(onClick = onBack) { Icon(Icons.Filled.ArrowBack, stringResource(R.string.common_back)) }
                Column(Modifier.weight(1f).clickable { showInfo.value = true }) {
                    // The title falls back from the group name to the username, then to the first
                    // 10 characters of peerId when the username is blank.
                    Text(
                        groupInfo.value?.group?.name ?: peerUsername.ifBlank { peerId.take(10) },
                        color = ChatColors.textPrimary(), fontWeight = FontWeight.SemiBold, maxLines = 1,
                    )
                    // The first matching case wins: typing, then the member count for groups, then
                    // online, then last seen, else no subtitle line. For example, a group of 3
                    // with typing off shows "3 ✓".
                    val subtitle = when {
                        peerTyping.value -> stringResource(R.string.chat_presence_typing)
                        isGroup.value -> groupInfo.value?.members?.size.toString() + " ✓"
                        // `online` is checked against peerId lowercased with Locale.ROOT, so an
                        // entry only matches when it is stored lowercase.
                        peerId.lowercase(Locale.ROOT) in online -> stringResource(R.string.chat_presence_online)
                        // Last seen is shown as a short date and a short time in the device's
                        // default locale.
                        lastSeen != null -> stringResource(
                            R.string.chat_presence_date_at,
                            DateFormat.getDateInstance(DateFormat.SHORT).format(Date(lastSeen)),
                            DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(lastSeen)),
                        )
                        else -> null
                    }
                    if (subtitle != null) Text(subtitle, color = ChatColors.textSecondary(), fontSize = 12.sp)
                }
                IconButton(onClick = { call(CallMedia.AUDIO) }) { Icon(Icons.Filled.Call, stringResource(R.string.call_media_audio)) }
                IconButton(onClick = { call(CallMedia.VIDEO) }) { Icon(Icons.Filled.Videocam, stringResource(R.string.call_media_video)) }
                Box {
                    IconButton(onClick = { showMenu.value = true }) { Icon(Icons.Filled.MoreVert, "Menu") }
                    // Members appears only for groups and Block only while the peer is not
                    // blocked. Every entry closes the menu through MenuEntry first.
                    DropdownMenu(showMenu.value, { showMenu.value = false }) {
                        MenuEntry(stringResource(R.string.verify_title), showMenu, onVerifyKey)
                        MenuEntry(stringResource(R.string.verify_show_numbers), showMenu) { showSafetyNumber.value = true }
                        MenuEntry(stringResource(R.string.search), showMenu) { searching.value = true }
                        MenuEntry("Note", showMenu) { showNote.value = true }
                        if (isGroup.value) MenuEntry("Members", showMenu) { showMembers.value = true }
                        MenuEntry("Media", showMenu) { showMedia.value = true }
                        MenuEntry(stringResource(R.string.chat_delete_title), showMenu) { showClearChat.value = true }
                        MenuEntry("Report", showMenu) { showReport.value = true }
                        // A new ChatExporter is built on each composition and used directly as the
                        // entry's click action; the TXT entry passes 1 and the PDF entry 0.
                        MenuEntry(stringResource(R.string.chat_export_txt), showMenu, ChatExporter(context, peerUsername, showMenu, messages, 1))
                        MenuEntry(stringResource(R.string.chat_export_pdf), showMenu, ChatExporter(context, peerUsername, showMenu, messages, 0))
                        if (!blocked.value) MenuEntry(stringResource(R.string.moderation_block), showMenu) { showBlockConfirm.value = true }
                        // Opens the payment sheet only by flipping showPaySheet in chatState.
                        // PaySheet, called after the Column, reads that flag.
                        MenuEntry(stringResource(R.string.chat_send_payment_cd), showMenu) { vm.chatState.update { it.copy(showPaySheet = true) } }
                    }
                }
            }
        }
        // A non-null errorBanner shows as a full-width strip on the danger colour; null hides it.
        errorBanner.value?.let {
            Text(it, Modifier.fillMaxWidth().background(ChatColors.danger()).padding(8.dp), color = ChatColors.textPrimary())
        }
        // MessageRequestBar draws nothing unless the model's waitingForMembers is true.
        MessageRequestBar(vm, peerId, context, onBack)
        // Only the first pin is shown, labelled as 1 of the total pin count. Its text is looked up
        // in the full message list, not the filtered one, and is empty when that message is not
        // loaded.
        pinned.value.firstOrNull()?.let { pin ->
            val text = messages.value.firstOrNull { it.id == pin.messageId }?.plaintext ?: ""
            Text(
                stringResource(R.string.chat_pinned_label, 1, pinned.value.size) + ": " + text,
                Modifier.fillMaxWidth().background(ChatColors.surface()).padding(8.dp),
                color = ChatColors.textPrimary(), maxLines = 1,
            )
        }
        // The count shown is visibleMessages.size as passed in; this code does not filter by
        // searchQuery itself.
        if (searching.value) {
            Row(Modifier.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) { SearchField(searchQuery.value) { searchQuery.value = it } }
                Text(stringResource(R.string.chat_search_count, visibleMessages.size), Modifier.padding(8.dp), color = ChatColors.textSecondary())
                // Closing the search also clears searchQuery, so reopening it starts empty.
                IconButton(onClick = { searching.value = false; searchQuery.value = "" }) { Icon(Icons.Filled.Close, stringResource(R.string.common_close)) }
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // Keying items by message id keeps each row's remembered menuOpen tied to its message
            // when messages are inserted or removed.
            LazyColumn(Modifier.fillMaxSize(), listState, PaddingValues(8.dp)) {
                items(visibleMessages, key = { it.id }) { m ->
                    val isSelected = m.id in selected.value
                    // `toggle` captures isSelected from this composition, which is current because
                    // every change to `selected` recomposes the row.
                    val toggle = { selected.value = if (isSelected) selected.value - m.id else selected.value + m.id }
                    // Each row owns its own menu flag, so only the long-pressed message's menu
                    // opens.
                    val menuOpen = remember { mutableStateOf(false) }
                    Row(
                        Modifier.fillMaxWidth().padding(vertical = 2.dp),
                        horizontalArrangement = if (m.isOutgoing) Arrangement.End else Arrangement.Start,
                    ) {
                        // While a selection exists, tap and long press both toggle this row.
                        // Otherwise a tap opens the message through messageAction and a long press
                        // opens its menu. A double tap always reacts with quickEmoji, selection or
                        // not.
                        Column(
                            Modifier.widthIn(max = 300.dp)
                                .background(
                                    when {
                                        // Selected beats direction: a selected outgoing message
                                        // takes the full accent colour, not the faded one.
                                        isSelected -> ChatColors.accent()
                                        m.isOutgoing -> ChatColors.accent().copy(alpha = 0.35f)
                                        else -> ChatColors.surface()
                                    },
                                    RoundedCornerShape(12.dp),
                                )
                                .combinedClickable(
                                    onClick = { if (hasSelection) toggle() else messageAction.open(m) }, onLongClick = { if (hasSelection) toggle() else menuOpen.value = true },
                                    onDoubleClick = { vm.toggleReaction(m, quickEmoji) },
                                )
                                .padding(10.dp, 6.dp),
                        ) {
                            // Sender labels appear only on incoming messages in groups. They show
                            // the first 10 characters of senderId, which is also the name passed
                            // when opening the profile.
                            if (isGroup.value && !m.isOutgoing) {
                                Text(
                                    m.senderId.take(10), Modifier.clickable { openProfile(m.senderId, m.senderId.take(10)) },
                                    color = ChatColors.accent(), fontSize = 11.sp,
                                )
                            }
                            // A voice message (rf-voice-v1) shows as its voice bubble; its Transcribe runs Whisper (VoiceTranscribeAction).
                            val voice = VoiceMessageParser.parse(m.plaintext)
                            // All three parsers run on every message. The checks below pick
                            // payment first, then voice, then poll, then plain text, which shows
                            // "…" when plaintext is null.
                            val poll = m.plaintext?.let { PollCodec.decode(it) }
                            val payment = PaymentMessage.parse(m.plaintext)
                            if (payment != null) PaymentBubble(payment) else
                            if (voice != null) VoiceMessageKt.voiceBubble(m, voice, voiceRegistry, visibleMessages, app.ai.VoiceTranscribeAction(context, scope, m.id, voice), currentComposer, 0, 0)
                            else if (poll != null) PollBubble(poll.question, poll.options, m.id, messages.value, vm)
                            else Text(m.plaintext ?: "…", color = ChatColors.textPrimary())
                            // Reactions sit under the content and above the time line for every
                            // kind of message.
                            Reactions(m.id, context)
                            // Incoming messages get no marker. On outgoing ones a send error beats
                            // read, read beats delivered, and anything else shows as pending. For
                            // example, readAt set with delivered false still shows " ✓✓".
                            val status = when {
                                !m.isOutgoing -> ""
                                m.sendError != null -> " !"
                                m.readAt != null -> " ✓✓"
                                m.delivered -> " ✓"
                                else -> " …"
                            }
                            Text(
                                DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(m.timestamp)) + status,
                                color = ChatColors.textSecondary(), fontSize = 10.sp,
                            )
                            // The menu sits inside the bubble's Column, so the dropdown anchors to
                            // the bubble. It stays hidden until menuOpen is set by a long press.
                            MessageLongPressMenu(m, menuOpen, vm, peerUsername, selected, detailsMessageId)
                        }
                    }
                }
            }
            // The jump button shows only away from the bottom and only for a non-empty list, which
            // keeps the target index size − 1 from becoming −1.
            if (!isAtBottom.value && visibleMessages.isNotEmpty()) {
                SmallFloatingActionButton(
                    onClick = { scope.launch { listState.animateScrollToItem(visibleMessages.size - 1) } },
                    Modifier.align(Alignment.BottomEnd).padding(12.dp),
                ) { Icon(Icons.Filled.KeyboardArrowDown, stringResource(R.string.chat_scroll_to_bottom_cd)) }
            }
        }
        // A blocked chat replaces the reply bar, edit bar and input with a single label, so
        // nothing can be sent from here.
        if (blocked.value) {
            Text("Blocked", Modifier.fillMaxWidth().padding(16.dp), color = ChatColors.textSecondary())
        } else {
            // Both bars return early when no reply target or no edit is active, so usually neither
            // takes space.
            ReplyTargetBar(vm)
            EditTargetBar(vm)
            // The first commit's input bar; the pickers of its menu all hand their files to pickFiles.
            MessageInputContent(
                chatState.value.inputText, { vm.onInputChanged(it) }, remember { mutableStateOf("") }, chatState.value.sending,
                remember { VoiceState() }, LocalSoftwareKeyboardController.current, chatState.value.pendingBurnSec, vm::setBurnTimer,
                { text, at -> scope.launch { vm.scheduleDelayedSync(text, at) } }, chatState.value.inputText.isNotBlank(), {},
                { CaseLambda(vm, null, chatState, null, 18)(); scrollToBottom.value = true },
                { bytes, ms -> VoiceAndPollCallback(vm, 0)(bytes, ms) },
                remember { RecorderState() }, {}, remember { FocusRequester() }, remember { mutableStateOf(false) },
                remember { mutableStateOf(false) }, context, onCall, {}, false, pickFiles, pickFiles,
                remember { mutableStateOf<Uri?>(null) }, pickFiles, pickFiles, pickFiles, showPoll,
            )
        }
    }
    // The info dialog shows the full peerId, plus the note after a blank line when the note is not
    // blank.
    if (showInfo.value) {
        AlertDialog(
            onDismissRequest = { showInfo.value = false },
            confirmButton = { TextButton(onClick = { showInfo.value = false }) { Text(stringResource(R.string.common_close)) } },
            title = { Text(peerUsername.ifBlank { peerId.take(10) }) },
            text = { Text(peerId + if (note.value.isNotBlank()) "\n\n" + note.value else "") },
        )
    }
    // ForwardPicker, BlockConfirmDialog and PaySheet each decide for themselves whether to show,
    // so calling them on every composition is expected.
    ForwardPicker(vm)
    BlockConfirmDialog(context, peerId, peerUsername.ifBlank { peerId.take(10) }, showBlockConfirm)
    PaySheet(vm)
    // The draft is remembered inside this `if`, so it is dropped when the dialog closes, and each
    // opening starts with an empty question and two empty options.
    if (showPoll.value) {
        val question = remember { mutableStateOf("") }
        val options = remember { mutableStateListOf("", "") }
        AlertDialog(
            onDismissRequest = { showPoll.value = false },
            confirmButton = {
                TextButton(onClick = { showPoll.value = false; VoiceAndPollCallback(vm, 1)(question.value, options.toList()) }) {
                    Text(stringResource(R.string.common_ok))
                }
            },
            title = { Text(stringResource(R.string.poll_create_title)) },
            text = {
                Column {
                    // Each field writes straight into its remembered state, so edits survive
                    // recomposition while the dialog is open.
                    OutlinedTextField(question.value, { question.value = it }, label = { Text(stringResource(R.string.poll_question_hint)) })
                    options.forEachIndexed { i, option ->
                        OutlinedTextField(option, { options[i] = it }, label = { Text(stringResource(R.string.poll_option_hint, i + 1)) })
                    }
                    // Options can be added up to a total of 10; the add button disappears at 10.
                    if (options.size < 10) TextButton(onClick = { options.add("") }) { Text(stringResource(R.string.poll_add_option)) }
                }
            },
        )
    }
    // The body names "microphone, camera" when permissionRationale is true and "microphone" alone
    // otherwise.
    if (permissionDenied.value) {
        AlertDialog(
            onDismissRequest = { permissionDenied.value = false },
            confirmButton = { TextButton(onClick = { permissionDenied.value = false }) { Text(stringResource(R.string.common_ok)) } },
            title = { Text(stringResource(R.string.call_perm_denied_title)) },
            text = { Text(stringResource(R.string.call_perm_denied_body, if (permissionRationale.value) "microphone, camera" else "microphone")) },
        )
    }
}

/**
 * Closing the menu before running the action keeps an entry that opens a dialog from leaving the
 * menu open behind it.
 */
@Composable
private fun MenuEntry(label: String, showMenu: MutableState<Boolean>, onClick: () -> Unit) =
    DropdownMenuItem(text = { Text(label) }, onClick = { showMenu.value = false; onClick() })

/** A poll message: its question, then each option with its votes (each voter's latest); tapping an option votes. */
@Composable
private fun PollBubble(question: String, options: List<*>, pollId: String, messages: List<MessageEntity>, vm: ChatViewModel2) {
    // Votes are sent in this composable's own scope, so a vote still running is cancelled if the
    // bubble leaves composition.
    val scope = rememberCoroutineScope()
    // Keeps this poll's vote messages, groups them by lowercased senderId, takes each sender's
    // newest by timestamp and keeps the text after the last colon as the option index. For
    // example, a sender who voted 0 at t=1 and then 2 at t=5 counts only for option 2.
    val latestVotes = messages.filter { it.plaintext?.startsWith("rf-poll-vote-v1:$pollId:") == true }
        .groupBy { it.senderId.lowercase(Locale.ROOT) }.values.map { votes -> votes.maxBy { it.timestamp }.plaintext!!.substringAfterLast(':') }
    Text(question, color = ChatColors.textPrimary(), fontWeight = FontWeight.SemiBold)
    options.forEachIndexed { i, option ->
        Text(
            "$option · ${latestVotes.count { it == i.toString() }}",
            Modifier.clickable { scope.launch { VotePollJob(pollId, i, vm).run() } }.padding(vertical = 4.dp),
            color = ChatColors.textPrimary(),
        )
    }
    // The total is the number of distinct voters, since each sender contributes at most one latest
    // vote.
    Text(stringResource(R.string.poll_total_votes, latestVotes.size), color = ChatColors.textSecondary(), fontSize = 11.sp)
}

/** The reactions set on a message, as the reactions table holds them. */
@Composable
private fun Reactions(messageId: String, context: Context) {
    // The query flow is remembered per messageId, so recomposition does not re-subscribe. It
    // starts as an empty list until the first emission.
    val reactions = remember(messageId) { AppDatabase.getInstance(context).reactionDao().observeReactions(messageId) }.collectAsState(emptyList())
    // Nothing is drawn when there are no reactions; otherwise each reaction's emoji is shown
    // separated by spaces, with repeats shown each time.
    if (reactions.value.isNotEmpty()) Text(reactions.value.joinToString(" ") { it.emoji }, fontSize = 14.sp)
}
