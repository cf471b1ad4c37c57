package app.chat.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.stringResource
import app.call.CallManager2
import app.call.CallMedia
import app.chat.BlockList
import app.chat.SafetyNumbers
import app.chat3.ChatViewModel2
import app.chat3.PeerChatUiState
import app.chat4.ScreenshotAlerter
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

// The chat screen's (app.stats.PeerChatScreen) effects, actions and dialog parts.

/** While burn-after-read or view-once messages show, a screenshot alerts the peer (Android 14+). */
class ScreenshotWatchEffect(
    private val watch: Boolean, private val activity: Activity?, private val context: Context, private val peerId: String,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val callback = ScreenshotAlerter(context, peerId)
        val watched = if (watch && activity != null && Build.VERSION.SDK_INT >= 34) activity else null
        val registered = watched != null && runCatching { watched.registerScreenCaptureCallback(watched.mainExecutor, callback) }.isSuccess
        return object : DisposableEffectResult {
            override fun dispose() {
                if (registered) watched?.unregisterScreenCaptureCallback(callback)
            }
        }
    }
}

/** Shows each new notice (a send or load error) once as a toast. */
class ChatEventCollector(private val vm: ChatViewModel2, private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        vm.uiState.map { it.notices }.distinctUntilChanged().collect { notices ->
            notices.forEach { Toast.makeText(context, context.getString(R.string.common_error_prefix, it), Toast.LENGTH_SHORT).show() }
        }
    }
}

/** The error banner's text: the current error, for four seconds. */
class ErrorBannerProducer(private val error: State<String?>, private val context: Context) :
    suspend (ProduceStateScope<String?>) -> Unit {
    override suspend fun invoke(scope: ProduceStateScope<String?>) {
        snapshotFlow { error.value }.collectLatest { message ->
            scope.value = message?.let { context.getString(R.string.common_error_prefix, it) }
            if (message != null) {
                delay(4000L)
                scope.value = null
            }
        }
    }
}

/** A new notice scrolls the list to its end. */
class NoticeScroller(
    private val listState: LazyListState, private val uiState: State<PeerChatUiState>,
    private val seenCount: MutableState<Int>, private val scrollToBottom: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val count = uiState.value.notices.size
        if (count > seenCount.value) scrollToBottom.value = true
        seenCount.value = count
    }
}

/** On opening a chat: the block list is read and the peer's key is checked. */
class PeerOpenEffect(private val peerId: String, private val context: Context, private val vm: ChatViewModel2) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) { BlockList.load(context) }
        vm.checkKeyChange()
    }
}

/** On opening a chat: the chats are synced with the node. */
class PeerSyncEffect(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCatching { (context.applicationContext as NoraApp).chatRepository.refreshChats() }
    }
}

/** On showing the chat screen: messages written while offline go out. */
class ChatResumeEffect(private val context: Context) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val app = context.applicationContext as NoraApp
        runCatching { app.chatRepository.flushPendingMessages(app.wsManager) }
    }
}

/** While the members sheet is open: the contacts that can be added. */
class GroupMemberLoader(
    private val context: Context, private val showMembers: State<Boolean>, private val contacts: MutableState<List<Any>>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!showMembers.value) return
        contacts.value = withContext(Dispatchers.IO) {
            (context.applicationContext as NoraApp).chatRepository.database.userDao().getAllUsers()
        }
    }
}

/** A members-sheet action on an address (or, for kind 4, the group's new name): see ChatViewModel2.groupAction. */
class GroupMemberAction(private val vm: ChatViewModel2, private val context: Context, private val kind: Int) : (String) -> Unit {
    override fun invoke(value: String) = if (kind == 4) vm.groupAction(4, "", value) else vm.groupAction(kind, value)
}

class GroupMemberRoleAction(private val vm: ChatViewModel2, private val context: Context) : (String, String) -> Unit {
    override fun invoke(address: String, role: String) = vm.groupAction(6, address, role)
}

class GroupMemberRemoveAction(private val vm: ChatViewModel2, private val context: Context) : (String) -> Unit {
    override fun invoke(address: String) = vm.groupAction(7, address)
}

/** After the call permissions' answer: the call asked for starts, or the denial is shown. */
class CallPermissionResult(
    private val peerId: String, private val peerUsername: String, private val pendingMedia: MutableState<CallMedia?>,
    private val permissionDenied: MutableState<Boolean>, private val permissionRationale: MutableState<Boolean>,
) : (Map<String, Boolean>) -> Unit {
    override fun invoke(granted: Map<String, Boolean>) {
        val media = pendingMedia.value ?: return
        pendingMedia.value = null
        if (granted.values.all { it }) {
            CallManager2.startCall(peerId, peerUsername, media)
            CallManager2.appContext?.let { it.startActivity(app.calls.CallNotifications.buildCallIntent(it, null, peerId, media, null)) }
        } else {
            permissionRationale.value = granted[android.Manifest.permission.CAMERA] == false
            permissionDenied.value = true
        }
    }
}

/** Opens what a message carries: a shared location opens the map at it. */
class MessageActionLauncher(
    private val scope: CoroutineScope, private val onMessageAction: (String, String) -> Unit, private val context: Context,
) {
    fun open(message: MessageEntity) {
        val parts = message.plaintext?.takeIf { it.startsWith("rf-loc-v1:") }?.removePrefix("rf-loc-v1:")?.split(':') ?: return
        if (parts.size >= 2 && parts[0].toDoubleOrNull() != null && parts[1].toDoubleOrNull() != null) {
            onMessageAction(parts[0], parts[1])
        }
    }
}

/** The message details dialog's action: delete the message (sent at [sentAt]) for me. */
class MessageDetailsAction(
    private val peerId: String, private val sentAt: Long, private val vm: ChatViewModel2, private val shown: MutableState<Long?>,
) : () -> Unit {
    override fun invoke() {
        vm.messages.value.firstOrNull { it.timestamp == sentAt }?.let { vm.deleteMessage(it.id) }
        shown.value = null
    }
}

class ClearChatAction(private val vm: ChatViewModel2, private val shown: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        vm.clearChat()
        shown.value = false
    }
}

/** Reports the peer to the node with the reason picked. */
class ChatOptionAction(private val vm: ChatViewModel2) : (String) -> Unit {
    override fun invoke(reasonCode: String) = vm.report(reasonCode)
}

object ChatDialogParts {
    val safetyNumberTitle: @Composable () -> Unit = { Text(stringResource(R.string.verify_title)) }
    /** The key-change alert stays until it is answered. */
    val ignoreDismiss: () -> Unit = {}
}

@Composable
fun KeyChangeConfirmButton(vm: ChatViewModel2) =
    TextButton(onClick = { vm.acceptKeyChange() }) { Text(stringResource(R.string.chat_key_changed_proceed)) }

@Composable
fun KeyChangeTitle(mismatch: Boolean) =
    Text(stringResource(if (mismatch) R.string.chat_key_ct_mismatch_title else R.string.chat_key_changed_title))

@Composable
fun KeyChangeText(peerUsername: String, mismatch: Boolean) =
    Text(peerUsername + "\n\n" + stringResource(if (mismatch) R.string.chat_key_ct_mismatch_body else R.string.chat_key_changed_body))

/** The safety number in groups of five digits, or a dash when the peer's key can't be had. */
@Composable
fun SafetyNumberText(safetyNumber: State<String?>) = Text(safetyNumber.value?.chunked(5)?.joinToString(" ") ?: "—")

/** Marks the shown safety number as checked with the peer. */
@Composable
fun SafetyNumberConfirmButton(context: Context, peerId: String, safetyNumber: State<String?>, show: MutableState<Boolean>) =
    TextButton(
        onClick = {
            safetyNumber.value?.let { SafetyNumbers.markVerified(context, peerId, it) }
            show.value = false
        },
        enabled = safetyNumber.value != null,
    ) { Text(stringResource(R.string.common_ok)) }
