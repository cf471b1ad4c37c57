/*
 * Draws a chat screen as a composable body: an optional confirmation dialog on top of a Scaffold
 * whose top bar, bottom bar and content are all built from the state holders passed in through the
 * constructor. The dialog appears only while showPanel is true, and its buttons receive actions,
 * selectedIds and showPanel, so they act through that shared state. The Scaffold slots get
 * overlapping subsets of the fields, so a state such as selectedIds or highlighted is shared by
 * several parts at once. Every value is read again each time invoke runs.
 */
package app.chat4

import app.compose.ac_2
import app.compose.s_2
import android.content.Context
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bratenor.messenger.data.entities.MessageEntity
import app.chat.ui.PlayerState
import app.chat3.ChatViewModel2
import support.MessageFormatter
import app.ui.Callback

/**
 * Instances are invoked as a composable lambda taking a Composer and an Int; the fields are only
 * read and forwarded, except showPanel, which gates the dialog.
 */
class ChatScreenContent4(
    private val members: List<MessageEntity>,
    private val showPanel: MutableState<Boolean>,
    private val selectionMode: State<Boolean>,
    private val selectedIds: MutableState<Set<String>>,
    private val actions: ChatViewModel2,
    private val canEdit: Boolean,
    private val context: Context,
    private val title: String,
    private val subtitle: String,
    private val pinnedState: MutableState<Any?>,
    private val onBack: Function0<Unit>,
    private val onSearch: Function0<Unit>,
    private val drawerState: Callback,
    private val listState: State<Any?>,
    private val menuVisible: MutableState<Boolean>,
    private val dialogVisible: MutableState<Boolean>,
    private val pickerVisible: MutableState<Boolean>,
    private val editing: MutableState<Any?>,
    private val replyTo: MutableState<Any?>,
    private val forwarding: MutableState<Any?>,
    private val scrollToEnd: MutableState<Boolean>,
    private val attachments: MutableState<Any?>,
    private val draftText: MutableState<String>,
    private val highlighted: State<Any?>,
    private val pendingDelete: MutableState<Any?>,
    private val anchorId: Long?,
    private val onRetry: Function0<Unit>,
    private val loadingFlag: State<Boolean>,
    private val errorState: MutableState<Any?>,
    private val sendingFlag: MutableState<Boolean>,
    private val uploadState: MutableState<Any?>,
    private val bottomBar: PlayerState,
    private val inputState: State<Any?>,
    private val emojiVisible: MutableState<Boolean>,
    private val keyboardState: MutableState<Any?>,
    private val cursorState: MutableState<Any?>,
    private val mentionState: MutableState<Any?>,
    private val navigator: l1.g0_2,
    private val pinState: MutableState<Any?>,
    private val onSelect: Function1<MessageEntity, Unit>,
    private val readState: MutableState<Any?>,
    private val typingState: MutableState<Any?>,
) : Function2<Composer, Int, Unit> {


    // The Int argument is not read; every decision comes from the fields and the Composer.
    override fun invoke(value1: Composer, value2: Int) {
        if (showPanel.value) {
            // This local canEdit shadows the field only inside this block: the dialog gets it,
            // while the Scaffold below still gets the constructor value. It is true when selection
            // mode is off and at least one selected member is outgoing; with selected ids {a} and
            // member a outgoing it is true, and with an empty member list it is false.
            val canEdit = !selectionMode.value && members.any { msg ->
                (msg.id in selectedIds.value) && msg.isOutgoing
            }
            // dismiss action is created once and kept in the composition
            val remembered = value1.rememberedValue()
            // The cast expects the remembered slot to hold a no-argument function; any other type
            // stored at this position would fail with ClassCastException.
            @Suppress("UNCHECKED_CAST")
            val onDismiss = (
                if (remembered == Composer.Empty) {
                    MessageFormatter.rememberStateAction(showPanel, 8, value1)
                } else {
                    remembered
                }
            ) as () -> Unit
            // This sits inside the showPanel check, so setting showPanel to false from anywhere
            // removes the dialog on the next recomposition; the confirm button receives the
            // shadowed canEdit.
            AlertDialog(
                onDismissRequest = onDismiss,
                confirmButton = ac_2(canEdit, actions, selectedIds, showPanel),
                dismissButton = s_2(showPanel, 17),
                title = AppBarActions.dialogTitle,
                text = ChatLabelContent(canEdit, 4),
            )
        }
        val background = y2.v_2.g
        // The Scaffold is drawn whether or not the dialog is shown; topBar and content get the
        // constructor canEdit, and the content slot also receives the PlayerState held in
        // bottomBar.
        Scaffold(
            topBar = SetCountSheetContent(
                canEdit = canEdit,
                selectedIds = selectedIds,
                members = members,
                context = context,
                showPanel = showPanel,
                actions = actions,
                title = title,
                subtitle = subtitle,
                pinnedState = pinnedState,
                onBack = onBack,
                onSearch = onSearch,
                drawerState = drawerState,
                selectionMode = selectionMode,
                listState = listState,
                menuVisible = menuVisible,
                dialogVisible = dialogVisible,
                pickerVisible = pickerVisible,
                editing = editing,
                replyTo = replyTo,
                forwarding = forwarding,
                scrollToEnd = scrollToEnd,
                attachments = attachments,
                draftText = draftText,
                highlighted = highlighted,
                pendingDelete = pendingDelete,
            ),
            bottomBar = ChatScreenContent(
                actions = actions,
                onRetry = anchorId,
                setLatestFloating = onRetry,
                backHandlerEnabled = pinnedState,
                drawerState = selectionMode,
                composerText = listState,
                context = context,
                listRevision = loadingFlag,
                anchorId = errorState,
                typingPeersVersion = sendingFlag,
                onBack = uploadState,
                onCopySelected = highlighted,
            ),
            containerColor = background,
            content = ChatContent(
                actions = actions,
                subtitle = subtitle,
                title = title,
                onBack = onBack,
                members = members,
                bottomBar = bottomBar,
                inputState = inputState,
                listState = listState,
                emojiVisible = emojiVisible,
                keyboardState = keyboardState,
                selectionMode = selectionMode,
                scrollToEnd = scrollToEnd,
                editing = editing,
                cursorState = cursorState,
                highlighted = highlighted,
                mentionState = mentionState,
                navigator = navigator,
                pinState = pinState,
                onSelect = onSelect,
                canEdit = canEdit,
                selectedIds = selectedIds,
                pinnedState = pinnedState,
                attachments = attachments,
                pendingDelete = pendingDelete,
                readState = readState,
                typingState = typingState,
                context = context,
            ),
        )
    }
}
