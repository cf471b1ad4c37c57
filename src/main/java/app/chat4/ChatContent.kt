/*
 * Lays out a chat screen as a column: an optional forward header or empty-state banner, an
 * optional search field with a result count, a selection bar, and the message list over a
 * wallpaper background. Dialogs follow outside the column, each shown while its own flag or state
 * field is set. State arrives through State and MutableState parameters held by the caller, and
 * the controls here write back to those flags to close themselves or call viewModel methods and
 * the isGroup callback for actions. The message list is first flattened into messageHolders, where
 * a DayHeader precedes every message that starts a new day and each MessageHolder carries
 * first/last-in-group flags. The selection bar's jump and the scroll-to-bottom button both compute
 * indices into that flattened list, so its layout and their arithmetic must change together.
 */
package app.chat4

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.chat.ui.PlayerState
import app.chat.ui.VoicePlayerHost
import app.chat3.ChatUiState
import app.chat3.ChatViewModel2
import app.chat3.GroupAdminSnapshot
import app.util3.CommonUtils
import app.theme.ChatColors
import app.core.AppUtils
import app.core.AppUtils2
import app.core.ChatDialogs
import app.text.StringUtils
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.launch

@Composable
fun ChatContent(
    padding: PaddingValues,
    viewModel: ChatViewModel2,
    displayName: String,
    conversationId: String,
    isGroup: () -> Unit,
    valueGroupAdminsOnly: List<MessageEntity>,
    pendingSearchQuery: PlayerState,
    forwardMessage: State<String?>,
    blockedBgmMessages: State<GroupAdminSnapshot?>,
    BubbleWallpaper: State<String?>,
    GroupAvatarRow: State<Boolean>,
    CallHeaderChatName: State<Boolean>,
    isSearching: MutableState<Boolean>,
    showSearchBar: MutableState<Boolean>,
    listState: MutableState<String>,
    selectedIds: State<List<MessageEntity>>,
    setIsGroup: MutableState<Boolean>,
    conversationListState: LazyListState,
    SwipeableMessageRow: MutableState<String>,
    onSend: (String) -> Unit,
    onSendAction: Boolean,
    showAttachmentSheet: MutableState<Boolean>,
    chatUiState: State<ChatUiState>,
    showMediaPicker: MutableState<Boolean>,
    stateGalleryType: MutableState<Boolean>,
    showCameraPermDialog: MutableState<Boolean>,
    permanentlyDenied: MutableState<Boolean>,
    galleryLauncher: Context
) {
    Column(modifier = Modifier.fillMaxSize().padding(padding)) {
        // The forward header takes priority: while forwardMessage holds a value, the empty-state
        // banner below is skipped even if its own flags are set.
        val groupSubtitle = forwardMessage.value
        if (groupSubtitle != null) {
            // The title falls back to conversationId when there is no snapshot or its groupName is
            // null; the subtitle prefers the BubbleWallpaper value and only formats groupSubtitle
            // when that is null.
            val title = blockedBgmMessages.value?.groupName ?: conversationId
            val subtitle = BubbleWallpaper.value ?: StringUtils.formatSubtitle(groupSubtitle)
            CommonUtils.ForwardHeader(
                title = title,
                subtitle = subtitle,
                onPick = { viewModel.onNavigateBack() },
                onClose = {
                    viewModel.onSearchClose()
                    isGroup()
                }
            )
        } else if (GroupAvatarRow.value && !CallHeaderChatName.value) {
            // Reached only when there is no forward header, GroupAvatarRow is true and
            // CallHeaderChatName is false.
            val onClick: () -> Unit = { viewModel.onEmptyAction() }
            // Remembered without keys, so the lambda keeps writing to the isSearching object seen
            // on first composition; setting it opens the KeyApprovalDialog further down.
            val action = remember { { isSearching.value = true } }
            val value = {
                viewModel.onEmptyDismiss()
                isGroup()
            }
            CommonUtils.EmptyStateBanner(onClick, action, value)
        }
        if (showSearchBar.value) {
            Surface(
                color = ChatColors.surfaceColor(),
                tonalElevation = 2.dp
            ) {
                // The field writes straight into listState; the trailing icon both empties the
                // text and hides the bar in one click.
                TextField(
                    value = listState.value,
                    onValueChange = { listState.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    trailingIcon = {
                        IconButton(onClick = {
                            listState.value = ""
                            showSearchBar.value = false
                        }) {
                            Icon(Icons.Default.Close, contentDescription = null)
                        }
                    }
                )
            }
            // The count appears only for a non-blank query and uses the size of
            // valueGroupAdminsOnly as passed in.
            if (!listState.value.isBlank()) {
                Text(
                    text = stringResource(R.string.chat_search_count, valueGroupAdminsOnly.size),
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ChatColors.surfaceVariantColor(), RectangleShape)
                        .padding(horizontal = 12.dp, vertical = 4.dp),
                    color = ChatColors.onSurfaceVariantColor(),
                    style = MaterialTheme.typography.labelSmall
                )
            }
        }
        // Recomputed only when the list instance changes; picks the latest outgoing message that
        // has a readAt time, or null when none has one.
        val lastRead = remember(valueGroupAdminsOnly) {
            valueGroupAdminsOnly.lastOrNull { it.isOutgoing && it.readAt != null }
        }
        val selectedMessageIds = viewModel.selectedMessageIds.collectAsState()
        // Ids are resolved in the order of selectedMessageIds; an id with no match in
        // selectedIds.value is dropped, so the bar can list fewer messages than are selected.
        val selectedMessagesForAction = remember(selectedMessageIds.value, selectedIds.value) {
            selectedMessageIds.value.mapNotNull { id ->
                selectedIds.value.find { it.id == id }
            }
        }
        val scope = rememberCoroutineScope()
        // The selection bar stays hidden while the search bar is open, even with a non-empty
        // selection.
        if (selectedMessagesForAction.isNotEmpty() && !showSearchBar.value) {
            SelectedMessagesBar(
                selectedMessagesForAction,
                { message ->
                    val rawIndex = valueGroupAdminsOnly.indexOf(message)
                    // Converts a message index into a messageHolders index by adding one for each
                    // DayHeader at or before it, using the same day test as the builder below.
                    // Example: A and B on day 1 and C on day 2 give holders [header, A, B, header,
                    // C]; for C, rawIndex is 2 and the count is 2 (i=0 and i=2), so index is 4. A
                    // message not in the list yields -1 and no scroll.
                    val index = if (rawIndex < 0) -1 else rawIndex + (0..rawIndex).count { i ->
                        i == 0 || startOfDay(valueGroupAdminsOnly[i - 1].timestamp) != startOfDay(valueGroupAdminsOnly[i].timestamp)
                    }
                    if (index >= 0) {
                        setIsGroup.value = true
                        scope.launch { conversationListState.animateScrollToItem(index) }
                    }
                },
                { viewModel.onClearSelection() }
            )
        }
        VoicePlayerHost(pendingSearchQuery)
        // Rebuilt only when the list instance changes; the order of DayHeader and MessageHolder
        // items here is what both scroll targets in this function index into.
        val messageHolders = remember(valueGroupAdminsOnly) {
            buildList<Any> {
                for (item in valueGroupAdminsOnly.withIndex()) {
                    val msg = item.value
                    val i = item.index
                    val time = msg.timestamp
                    val prevMsg = valueGroupAdminsOnly.getOrNull(i - 1)
                    val nextMsg = valueGroupAdminsOnly.getOrNull(i + 1)
                    // The first message always gets a DayHeader because prevMsg is null.
                    val isDifferentDayPrev = prevMsg == null || startOfDay(prevMsg.timestamp) != startOfDay(time)
                    if (isDifferentDayPrev) {
                        add(
                            element = DayHeader(
                                timestampMs = msg.timestamp,
                                dayStartMs = startOfDay(time)
                            )
                        )
                    }
                    // Messages from the same side less than five minutes apart form one group.
                    val isFirst = prevMsg == null ||
                        prevMsg.isOutgoing != msg.isOutgoing ||
                        (time - prevMsg.timestamp) > 300_000L ||
                        isDifferentDayPrev
                    // Mirrors the previous-day test from the other side, so a message right before
                    // a DayHeader is always last in its group. Example: same-side messages at
                    // 10:00 and 10:04 are 240_000 ms apart and stay grouped, while 10:00 and 10:06
                    // (360_000) split; a gap of exactly 300_000 still groups because the test is
                    // strictly greater.
                    val nextDifferentDay = nextMsg != null && startOfDay(nextMsg.timestamp) != startOfDay(time)
                    val isLast = nextMsg == null ||
                        nextMsg.isOutgoing != msg.isOutgoing ||
                        (nextMsg.timestamp - time) > 300_000L ||
                        nextDifferentDay
                    add(
                        element = MessageHolder(
                            message = msg,
                            isFirstInGroup = isFirst,
                            isLastInGroup = isLast
                        )
                    )
                }
            }
        }
        // The wallpaper brush is built from the SwipeableMessageRow value with the accent and
        // surface colors and fills the area behind both the list and the button.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    StringUtils.wallpaperBrush(
                        SwipeableMessageRow.value,
                        ChatColors.accentColor(),
                        ChatColors.surfaceColor()
                    )
                )
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize().padding(horizontal = 8.dp),
                state = conversationListState,
                contentPadding = PaddingValues(start = 0.dp, top = 8.dp, end = 0.dp, bottom = 8.dp)
            ) {
                chatMessageItems(
                    messageHolders,
                    pendingSearchQuery,
                    onSend,
                    onSendAction,
                    lastRead,
                    selectedIds,
                    viewModel,
                    showAttachmentSheet,
                    blockedBgmMessages,
                    showSearchBar,
                    chatUiState
                )
            }
            // derivedStateOf limits recomposition to the moments canScrollForward flips rather
            // than every scroll offset change; the button shows whenever the list is not at its
            // end.
            val showScrollToBottom = remember {
                derivedStateOf { conversationListState.canScrollForward }
            }
            if (showScrollToBottom.value) {
                FloatingActionButton(
                    onClick = {
                        scope.launch {
                            // Targets the last holder; coerceAtLeast(0) turns the -1 lastIndex of
                            // an empty list into 0.
                            conversationListState.animateScrollToItem(messageHolders.lastIndex.coerceAtLeast(0))
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 16.dp, bottom = 16.dp),
                    containerColor = ChatColors.surfaceColor(),
                    contentColor = ChatColors.onSurfaceColor()
                ) {
                    Icon(Icons.Default.KeyboardArrowDown, contentDescription = null)
                }
            }
        }
    }
    // The dialogs are independent of each other, so several can be composed at once if their flags
    // overlap.
    if (chatUiState.value.isSheetVisible) {
        ChatDialogs.ChatSheet(
            viewModel = viewModel,
            state = chatUiState.value
        )
    }
    // Shown while the UI state holds a pending payment; the current balance is passed as
    // userBalance.
    val payConfirm = chatUiState.value.pendingPayment
    if (payConfirm != null) {
        val scaleFactor = chatUiState.value.balance
        ChatDialogs.PaymentConfirmDialog(
            payment = payConfirm.payment,
            userBalance = scaleFactor,
            onConfirm = { viewModel.onPayAmount() },
            onDismiss = { viewModel.onPayClose() }
        )
    }
    if (isSearching.value) {
        val onDismiss = remember { { isSearching.value = false } }
        // Keyed on isGroup so a new callback from the caller replaces the remembered lambda;
        // confirming both closes the dialog and invokes it.
        val onConfirm = remember(isGroup) {
            {
                isSearching.value = false
                isGroup()
            }
        }
        AppUtils2.KeyApprovalDialog(displayName, conversationId, onDismiss, onConfirm)
    }
    // These two dialogs only get a dismiss callback, which clears their own flag.
    if (showMediaPicker.value) {
        val onDismiss = remember { { showMediaPicker.value = false } }
        AppUtils2.ConversationInfoDialog(displayName, conversationId, onDismiss)
    }
    if (stateGalleryType.value) {
        val onDismiss = remember { { stateGalleryType.value = false } }
        AppUtils.ConversationOptionsDialog(displayName, conversationId, onDismiss)
    }
    if (showCameraPermDialog.value) {
        // The body text is the denied suffix only when permanentlyDenied is set; otherwise the
        // dialog has no explanatory text.
        val denied = permanentlyDenied.value
        val suffix = if (denied) {
            stringResource(R.string.call_perm_denied_camera_suffix)
        } else {
            ""
        }
        val onDismiss = remember { { showCameraPermDialog.value = false } }
        // Both buttons clear the flag first; OK then opens this package's details page in system
        // settings. FLAG_ACTIVITY_NEW_TASK is added because galleryLauncher is a plain Context,
        // and starting an activity from a non-Activity context requires it.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                TextButton(onClick = {
                    showCameraPermDialog.value = false
                    galleryLauncher.startActivity(
                        Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", galleryLauncher.packageName, null)
                        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = { showCameraPermDialog.value = false }) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = { Text(stringResource(android.R.string.dialog_alert_title)) },
            text = { Text(suffix) }
        )
    }
}
