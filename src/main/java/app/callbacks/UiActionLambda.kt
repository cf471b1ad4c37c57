/*
 * Packs many small UI callbacks into one function class: tag chooses the behavior and param and
 * extra carry its two inputs, cast to whatever that tag expects. Tags 0 to 23 run a side effect in
 * runAction and return Unit, 24 and 25 return a SerialDescriptor, 26 returns a map from element
 * names to indices, and any higher tag takes the last branch. Passing inputs of the wrong type for
 * a tag fails with ClassCastException at the cast.
 */
package app.callbacks

import actions.ContextAction
import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.viewModelScope
import chains.ChainRegistry
import com.journeyapps.barcodescanner.ScanOptions
import com.bratenor.messenger.data.PaymentMessage
import com.bratenor.messenger.data.entities.CallEntity
import com.bratenor.messenger.data.entities.MessageEntity
import downloads.DownloadVariant
import downloads.VariantDownloadTask
import downloads.VariantPrefetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import app.chat4.MessageHolder
import screens.StateSetters
import app.diagnostics.ApkUpdateCheck
import settings.CheckGroupChatAction
import settings.ExternalLink
import app.diagnostics.SettingsSearchItem
import updates.AppUpdater
import app.update.UpdateReady
import app.chat3.ChatViewModel2
import app.chat3.ForwardCandidate
import app.chat3.GroupSettingToggle
import app.chat3.PendingUpload
import app.chat3.SendViewModel
import app.chat3.WalletAsset
import app.chat3.WalletRevokeHandler
import app.chat3.WalletUiState

/**
 * Casts to generic types such as MutableState<Boolean> are unchecked, so element types are not
 * checked there and a mismatch shows up only where a value is later read.
 */
@Suppress("UNCHECKED_CAST")
internal class UiActionLambda(private val tag: Int, private val param: Any?, private val extra: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (tag) {
            in 0..23 -> {
                runAction()
                Unit
            }
            24, 25 -> descriptor()
            26 -> {
                val descriptor = param as SerialDescriptor
                val json = extra as fh.c_2
                // Insertion-ordered, so keys come out in the order the elements and their
                // alternative names were visited.
                val map = LinkedHashMap<String, Int>()
                // When both conditions hold, every key added below is lowercased; otherwise names
                // are added as written.
                val lowercase = json.a.m && descriptor.kind == ch.l_2.a
                gh.o_2.d(descriptor, json)
                val count = descriptor.elementsCount
                for (index in 0 until count) {
                    // singleOrNull yields null when there are zero or several matching
                    // annotations, so such an element adds no alternative names.
                    val jsonNames = descriptor.getElementAnnotations(index).filterIsInstance<fh.w_2>().singleOrNull()
                    val names = jsonNames?.names
                    if (names != null) {
                        for (name in names) {
                            gh.o_2.a(map, descriptor, if (lowercase) name.lowercase() else name, index)
                        }
                    }
                    // The element's own name is added only in the lowercase case, e.g. element 2
                    // named "UserId" adds "userid" to 2.
                    val elementName = if (lowercase) descriptor.getElementName(index).lowercase() else null
                    if (elementName != null) {
                        gh.o_2.a(map, descriptor, elementName, index)
                    }
                }
                // An empty result is replaced by the shared empty map rather than returning the
                // empty LinkedHashMap.
                if (map.isEmpty()) emptyMap<String, Int>() else map
            }
            else -> {
                val descriptor = param as SerialDescriptor
                val count = descriptor.elementsCount
                val names = arrayOfNulls<String>(count)
                if (count > 0) {
                    descriptor.getElementName(0)
                    a.b_2.A(extra)
                    throw NullPointerException()
                }
                names
            }
        }
    }

    private fun runAction() {
        when (tag) {
            // Tag 0 hands the call's peer address to the callback.
            0 -> (param as (Any?) -> Unit).invoke((extra as CallEntity).peerAddress)
            1 -> (param as (MessageEntity) -> Unit).invoke(extra as MessageEntity)
            2 -> (param as (ForwardCandidate) -> Unit).invoke(extra as ForwardCandidate)
            3 -> {
                val uriHandler = param as UriHandler
                val msg = extra as PaymentMessage
                // Two known chain ids map to their own explorer prefixes and any other id falls
                // back to the first; the tx hash is appended to form the link.
                val url = when (msg.chainId) {
                    8453L -> "https://basescan.org/tx/"
                    84532L -> "https://sepolia.basescan.org/tx/"
                    else -> "https://basescan.org/tx/"
                } + msg.txHash
                uriHandler.openUri(url)
            }
            4 -> {
                val viewModel = param as ChatViewModel2
                val context = extra as Context
                // ContextAction with tag 13 and the context is handed to GroupSettingToggle, which
                // runs in the view model's scope so it ends with the view model.
                val onDone = ContextAction(13, context)
                viewModel.viewModelScope.launch(block = GroupSettingToggle(viewModel, onDone))
            }
            5 -> {
                // Hides the dialog flag first, then records the dismissal in the UI state.
                StateSetters.setFlag(extra as MutableState<Boolean>, false)
                (param as ChatViewModel2).uiState.update { it.copy(dialogDismissed = true) }
            }
            6 -> {
                val selected = extra as MutableState<Set<Any?>>
                val holder = param as MessageHolder
                // Toggles the message id in a new set: with {a}, id a gives {} and id b gives {a,
                // b}.
                selected.value = if (selected.value.contains(holder.message.id)) {
                    selected.value - holder.message.id
                } else {
                    selected.value + holder.message.id
                }
            }
            7 -> {
                val viewModel = param as ChatViewModel2
                val key = (extra as PendingUpload).key
                // The lookup and the cancel mark happen under uploadLock; it returns when no
                // upload has that key or it has already finished, so a finished upload is never
                // marked cancelled.
                synchronized(viewModel.uploadLock) {
                    val upload = viewModel.uiState.value.uploads.firstOrNull { it.key == key } ?: return
                    if (upload.finished) return
                    viewModel.cancelledUploads.add(key)
                }
                // The job is cancelled after leaving the lock.
                viewModel.uploadJobs[key]?.cancel()
            }
            8 -> {
                val update = extra as UpdateReady
                // Downloads and installs the version named by the update from its release APK
                // link.
                AppUpdater.downloadAndInstall(param as Context, update.version, update.release.apkUrl)
            }
            9 -> (param as (Any?) -> Unit).invoke((extra as Pair<*, *>).first)
            10 -> {
                // The prompt comes from extra and may be null; beep is off and orientation is left
                // unlocked.
                val options = ScanOptions()
                options.setPrompt(extra as String?)
                options.setBeepEnabled(false)
                options.setOrientationLocked(false)
                (param as ActivityResultLauncher<ScanOptions>).launch(options)
            }
            11 -> (param as ClipboardManager).setText(AnnotatedString(extra as String))
            12 -> (param as UriHandler).openUri((extra as ExternalLink).url)
            13 -> {
                val context = param as Context
                val variant = extra as DownloadVariant
                val inFlight = VariantPrefetcher.inFlight
                // add returns false when the name is already present, so a variant already in the
                // set launches no second download.
                val added = synchronized(inFlight) { inFlight.add(variant.name) }
                if (added) {
                    VariantPrefetcher.scope.launch(block = VariantDownloadTask(context, variant))
                }
            }
            14 -> (param as CoroutineScope).launch(block = ApkUpdateCheck(extra as Context))
            15 -> {
                (extra as MutableState<String>).value = ""
                (param as SettingsSearchItem).onClick()
            }
            16 -> (extra as MutableState<String>).value = (param as CheckGroupChatAction).name
            17 -> (param as (Any?) -> Unit).invoke(extra)
            18 -> {
                val state = extra as MutableState<String?>
                val value = param as String
                // Tapping the selected value clears it, any other value selects it: with "x"
                // selected, "x" gives null and "y" gives "y".
                state.value = if (state.value != value) value else null
            }
            19 -> (extra as MutableState<MessageEntity?>).value = param as MessageEntity
            // Sends only while the wallet state is not busy, so repeated taps during a send do
            // nothing.
            20 -> if (!(param as WalletUiState).isBusy) {
                (extra as SendViewModel).send()
            }
            21 -> {
                (extra as MutableState<Boolean>).value = false
                val viewModel = param as SendViewModel
                viewModel.state.update { it.copy(error = null) }
                viewModel.viewModelScope.launch(sg.l0_2.b, block = WalletRevokeHandler(viewModel))
            }
            22 -> (param as SendViewModel).selectAsset((extra as WalletAsset).id)
            else -> {
                // Tag 23 copies the wallet address from the current state to the clipboard.
                val clipboard = param as ClipboardManager
                val state = extra as State<WalletUiState>
                ChainRegistry.chains
                clipboard.setText(AnnotatedString(state.value.address))
            }
        }
    }

    private fun descriptor(): SerialDescriptor {
        return when (tag) {
            // Reuses the serializer's stored descriptor when set; otherwise it builds one named by
            // extra with one entry per enum constant in declaration order and returns that.
            24 -> {
                val serializer = param as eh.w_2
                var descriptor = serializer.d as SerialDescriptor?
                if (descriptor == null) {
                    val values = serializer.c as Array<Enum<*>>
                    val enumDescriptor = eh.v_2(extra as String, values.size)
                    descriptor = enumDescriptor
                    for (value in values) {
                        enumDescriptor.j(value.name, false)
                    }
                }
                descriptor
            }
            else -> u9.aa_2.r(param as String, ch.n_2.d, arrayOf<SerialDescriptor>(), qe.n4_2(extra as eh.w_2, 11))
        }
    }
}
