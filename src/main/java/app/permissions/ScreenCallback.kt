/*
 * Packs many unrelated UI callbacks into one single-argument function, choosing the behaviour by
 * the integer kind and reading its two captured values, first and second, by casting them to
 * whatever that kind expects. invoke(Any?) is the entry point: it casts the argument and forwards
 * it to a typed helper (invoke(Int), invoke(Float), onTextChanged, populateList or
 * onPermissionResult), each of which switches on kind again. Each kind expects first and second to
 * have particular types, and a mismatch throws ClassCastException at the cast. Every kind returns
 * Unit except 2, which returns a disposable for the window.
 */
package app.permissions

import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import app.call.ChatUiState
import app.chat.ui.CallListItemContent
import app.chat.ui.SecureWindowDisposable
import app.chat3.AuthStep
import app.chat3.AuthUiState
import app.chat3.BotCreationViewModel
import app.chat3.ChatListViewModel
import app.chat3.ChatViewModel2
import app.chat3.MessageSearchJob
import app.chat3.ScheduleDelayedSync
import app.chat3.SearchJob
import app.chat3.SelectableEntry
import app.chat3.UsernameCheckJob
import app.chat3.UsernameStatus
import app.chat4.ListItemsLambda
import app.chat4.MessageHolder
import app.compose.anim.ListItemContent
import app.lists.IndexedItemLambda
import app.rows.EntryLambdas
import app.wallet.WalletKeys
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.FolderEntity
import com.bratenor.messenger.data.entities.MessageEntity
import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each constructor call must supply first and second with the types that its kind's branch casts
 * them to, because nothing checks them earlier.
 */
class ScreenCallback(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Lambda<Any?>(1), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Kinds that share a helper, such as 3, 5, 11, 13 and 14 for onTextChanged, are told apart
        // again inside it, so a new kind needs an entry in both switches.
        when (kind) {
            0, 1 -> onPermissionResult(p1 as Boolean)
            3 -> onTextChanged(p1 as String)
            4 -> populateList(p1 as LazyListScope)
            5 -> onTextChanged(p1 as String)
            // Kind 2 works as a window effect: first is a View whose context supplies the window,
            // and second holds the auth UI state. If the context is not an Activity, window is
            // null and no flag is added.
            2 -> {
                val activity = (first as View).context as? Activity
                val window = activity?.window

                val authState = second as State<AuthUiState>
                val step = authState.value.step

                // Screenshots are blocked while a mnemonic is on screen.
                val protectSensitive = (step == AuthStep.ShowMnemonic || step == AuthStep.VerifyMnemonic || step == AuthStep.ImportMnemonic)

                if (protectSensitive && window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
                }

                // The disposable is returned even when no flag was set, and the window it gets may
                // be null.
                return SecureWindowDisposable(window, 1)
            }
            // Kind 6 fills a lazy grid with one cell per entry in the chat state's items,
            // rendering each cell through ListItemContent with the click handler taken from
            // second.
            6 -> {
                val scope = p1 as LazyGridScope
                val state = first as ChatUiState
                val onClick = second as Function2<*, *, *>

                scope.items(
                    count = state.items.size,
                    itemContent = composableLambdaInstance(165580164, true, ListItemContent(1, state, onClick))
                )
            }
            // Kinds 7 and 8 take an index, and a number of any type is truncated to Int.
            7 -> invoke((p1 as Number).toInt())
            8 -> invoke((p1 as Number).toInt())
            // Kind 9 receives a delivery time in epoch milliseconds. A message is scheduled only
            // when the trimmed input is non-blank and the time lies in the future. Input "  hi "
            // with a time one minute ahead schedules "hi", clears the input and removes the draft
            // stored under the peer id in chat_drafts. A past time leaves the input untouched. In
            // both cases the Boolean state in second is set to false.
            9 -> {
                val newDeliveryMs = (p1 as Number).toLong()
                val vm = first as ChatViewModel2
                val chatState = vm.chatState
                val text = chatState.value.inputText.trim()
                if (!text.isNullOrBlank() && newDeliveryMs > System.currentTimeMillis()) {
                    chatState.update { s -> s.copy(inputText = "") }
                    vm.context.getSharedPreferences("chat_drafts", 0).edit()
                        .remove(vm.peerId).apply()
                    // The trimmed text is captured before the input is cleared, so the job still
                    // gets the message.
                    vm.viewModelScope.launch(block = ScheduleDelayedSync(vm, text, newDeliveryMs, null))
                }
                (second as MutableState<Boolean>).value = false
            }
            10 -> populateList(p1 as LazyListScope)
            11 -> onTextChanged(p1 as String)
            12, 15 -> onPermissionResult(p1 as Boolean)
            14 -> onTextChanged(p1 as String)
            13 -> onTextChanged(p1 as String)
            16 -> invoke((p1 as Number).toFloat())
            // Kind 17 passes second unchanged to the function in first and ignores the Boolean.
            17 -> onPermissionResult(p1 as Boolean)
            18 -> invoke((p1 as Number).toFloat())
            // Kind 19 calls removeCallbacks on first's b with the Runnable held in second. Any
            // other kind calls g on first with second.
            19 -> {
                (first as tg.d_2).b.removeCallbacks(second as Runnable)
            }
            else -> {
                (first as ah.d_2).g(second)
            }
        }
        return Unit
    }

    /**
     * Kind 7 looks up a mention annotation covering exactly this offset. Any other kind passes the
     * message id from second, together with the index, to the function in first.
     */
    fun invoke(index: Int) {
        when (kind) {
            7 -> {
                val annotation = (first as AnnotatedString).getStringAnnotations("mention", index, index).firstOrNull()
                val address = annotation?.item
                // Only non-blank mention targets that do not start with "0x" reach the callback.
                // An item "0xabc" is dropped, while "user_1" is passed on.
                if (!address.isNullOrBlank() && !address.startsWith("0x")) {
                    (second as (String) -> Any?)(address)
                }
            }
            else -> {
                (first as (String, Int) -> Any?)(
                    (second as MessageEntity).id,
                    index
                )
            }
        }
    }

    /**
     * Kind 16 turns a float into a page number clamped to 1..pages.size. With 5 pages, 0.4
     * truncates to 0 and becomes 1, and 7.9 truncates to 7 and becomes 5. The page list must be
     * non-empty, since coerceIn rejects a range whose maximum is below its minimum. Other kinds
     * report value as progress for the id in second.
     */
    fun invoke(value: Float) {
        when (kind) {
            16 -> {
                val pages = second as SnapshotStateList<*>
                (first as (Int) -> Any?)(
                    value.toInt().coerceIn(1, pages.size)
                )
            }
            else -> {
                (first as ChatViewModel2).updateProgress(
                    second as String,
                    value
                )
            }
        }
    }

    fun onTextChanged(text: String) {
        when (kind) {
            // Kind 3 edits a bot username. All whitespace is stripped before the value is stored,
            // and any earlier availability check is cancelled, so only the latest input can finish
            // one.
            3 -> {
                val usernameInput = second as MutableState<String>
                usernameInput.value = Pattern.compile("\\s").matcher(text).replaceAll("")
                val vm = first as BotCreationViewModel
                val username = usernameInput.value
                vm.usernameCheckJob?.cancel()
                val trimmed = username.trim()
                val uiState = vm.uiState
                uiState.update { s ->
                    s.copy(usernameStatus = if (trimmed.length == 0) UsernameStatus.Idle else s.usernameStatus)
                }
                if (trimmed.length == 0) {
                    uiState.update { s -> s.copy(usernameStatus = UsernameStatus.Idle) }
                } else {
                    // Bot usernames: 5-32 letters, digits or underscores, ending in "bot".
                    if (Pattern.compile("^[a-zA-Z0-9_]{5,32}$").matcher(trimmed).matches()) {
                        // The suffix test ignores case. "Helper_BOT" goes on to be checked,
                        // "helper_x" fails here, and "abcd" already fails the length rule. Both
                        // failures end as Invalid.
                        if (trimmed.lowercase().endsWith("bot")) {
                            uiState.update { s -> s.copy(usernameStatus = UsernameStatus.Checking) }
                            // The return skips the Invalid update below, and the job is kept so
                            // that the next keystroke can cancel it.
                            vm.usernameCheckJob = vm.viewModelScope.launch(block = UsernameCheckJob(vm, trimmed, null))
                            return
                        }
                    }
                    uiState.update { s -> s.copy(usernameStatus = UsernameStatus.Invalid) }
                }
            }
            // Kind 5 appends the new text to the string in second before calling first.
            5 -> {
                (first as (String) -> Any?)((second as String) + text)
            }
            // Kind 11 starts a search from the message in second only when a wallet address
            // exists. With no address the text is ignored.
            11 -> {
                val vm = first as ChatViewModel2
                val currentMessage = (second as MessageHolder).message
                val context = vm.context
                val ethAddr = WalletKeys.getEthAddress(context)
                if (ethAddr != null) {
                    val groupDao = AppDatabase.get(context).groupDao()
                    vm.viewModelScope.launch(block = MessageSearchJob(groupDao, currentMessage, ethAddr, text, vm, null))
                }
            }
            // Kind 13 passes the text and then the string in second to first, in that order.
            13 -> {
                (first as (String, String) -> Any?)(
                    text,
                    second as String
                )
            }
            else -> {
                (second as MutableState<String>).value = text
                // This branch serves kind 14. It stores the text in second and starts a SearchJob
                // on every change.
                val vm = first as ChatListViewModel
                vm.viewModelScope.launch(block = SearchJob(vm, text, null))
            }
        }
    }

    fun populateList(scope: LazyListScope) {
        when (kind) {
            // Kind 4 lists the entries with key and content-type lambdas built from EntryLambdas.
            // Each row is rendered by CallListItemContent with the click handler in second.
            4 -> {
                val entries = (first as State<List<Any?>>).value
                val onClick = second as (Any?) -> Any?
                scope.items(
                    entries.size,
                    IndexedItemLambda(4, entries, EntryLambdas.key),
                    IndexedItemLambda(5, entries, EntryLambdas.contentType),
                    composableLambdaInstance(-632812321, true, CallListItemContent(1, entries, onClick))
                )
            }
            else -> {
                // Other kinds read items.value when the scope is built, so the count reflects the
                // list at that moment. Each row is rendered by ListItemsLambda with the view model
                // in second.
                val items = first as State<List<Any?>>
                scope.items(
                    count = items.value.size,
                    itemContent = composableLambdaInstance(-1091691917, true, ListItemsLambda(items, second as ChatViewModel2, 0))
                )
            }
        }
    }

    fun onPermissionResult(granted: Boolean) {
        when (kind) {
            0 -> {
                // Kind 0 records that the notification permission was asked, whether it was
                // granted or denied. It raises the Boolean state in second only on denial.
                val preferences = first as SharedPreferences
                val editor = preferences.edit()
                editor.putBoolean("asked_post_notifications", true)
                editor.apply()
                if (!granted) {
                    (second as MutableState<Boolean>).value = true
                }
            }
            // Kind 1 runs first on grant and second on denial.
            1 -> {
                if (granted) {
                    (first as () -> Any?)()
                } else {
                    (second as () -> Any?)()
                }
            }
            // Kind 12 ignores the Boolean and passes the folder id to first.
            12 -> {
                (first as (Any?) -> Any?)((second as FolderEntity).id)
            }
            // Kind 15 mirrors a checked state into a selection list. The list keeps duplicates, so
            // adding an id twice stores it twice, and a later removal drops only one copy.
            15 -> {
                if (granted) {
                    (first as SnapshotStateList<Any?>).add((second as SelectableEntry).id)
                } else {
                    (first as SnapshotStateList<Any?>).remove((second as SelectableEntry).id)
                }
            }
            else -> {
                (first as (Any?) -> Any?)(second)
            }
        }
    }
}
