package app.chat.ui

import android.app.Activity
import android.content.Context
import android.view.WindowManager
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.res.stringResource
import app.chat.PeerNotes
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.CoroutineScope

/** Keeps screenshots out of the chat's window while it shows burn-after-read or view-once messages. */
class SecureWindowEffect(private val activity: Activity?, private val secure: Boolean) :
    (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        val window = activity?.window
        if (secure) window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        return SecureWindowDisposable(if (secure) window else null, 0)
    }
}

/** Saves the peer note typed in the note dialog and closes it. */
class SaveNoteAction(
    private val context: Context, private val peerId: String,
    private val note: MutableState<String>, private val showNote: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        PeerNotes.set(context, peerId, text)
        note.value = text
        showNote.value = false
    }
}

/** Follows whether the message list shows its last item. */
class BottomTracker(private val listState: LazyListState, private val isAtBottom: MutableState<Boolean>) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snapshotFlow { !listState.canScrollForward }.collect { isAtBottom.value = it }
    }
}

/** On a new message, scrolls to the end when the list was at the end or a scroll was asked for. */
class MessageCountScroller(
    private val listState: LazyListState, private val messages: State<List<Any?>>,
    private val scrollToBottom: MutableState<Boolean>, private val isAtBottom: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val count = messages.value.size
        if (count > 0 && (isAtBottom.value || scrollToBottom.value)) {
            listState.animateScrollToItem(count - 1)
            scrollToBottom.value = false
        }
    }
}

/** When the newest message changes and a scroll was asked for (e.g. after sending), scrolls to it. */
class LatestMessageScroller(
    private val listState: LazyListState, private val messages: State<List<Any?>>, private val scrollToBottom: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val count = messages.value.size
        if (count > 0 && scrollToBottom.value) {
            listState.animateScrollToItem(count - 1)
            scrollToBottom.value = false
        }
    }
}

/** The key-change dialog's way out: leave the chat. */
@Composable
fun KeyChangeBackButton(onBack: () -> Unit) = TextButton(onClick = onBack) { Text(stringResource(R.string.common_cancel)) }

/** Closes the safety-number dialog. */
@Composable
fun SafetyNumberCloseButton(show: MutableState<Boolean>) =
    TextButton(onClick = { show.value = false }) { Text(stringResource(R.string.common_close)) }

/** What the chat's profile links call: [onProfileAction] with the peer's address and name. */
class ProfileActionHandler(private val onProfileAction: (String, String) -> Unit) : (String, String) -> Unit {
    override fun invoke(address: String, name: String) = onProfileAction(address, name)
}
