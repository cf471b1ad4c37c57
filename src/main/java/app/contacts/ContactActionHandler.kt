/*
 * Runs one of several contact-screen actions chosen by kind, and treats the untyped fields source,
 * state and callback as whatever that kind needs, casting them on use. Kinds 0 to 8 perform a side
 * effect through runAction, and invoke returns Unit. Every other kind, negative ones included,
 * returns the list built by buildCertificates. If kind and field types do not match, the cast
 * throws ClassCastException when the action runs, not when the handler is constructed.
 */
package app.contacts

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import pairing.PairingManager
import app.text.shortenAddress
import app.wallet3.KeyPairHolder
import app.wallet3.WalletTx
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.foss.R
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

internal class ContactActionHandler(
    private val kind: Int,
    private val source: Any?,
    private val state: Any?,
    private val callback: Any?
) {
    operator fun invoke(): Any? {
        if (kind in 0..8) {
            runAction()
        } else {
            return buildCertificates()
        }
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    private fun buildCertificates(): List<*> {
        val provider = (source as ih.g_2).b
        return when (kind) {
            9 -> {
                // Kind 9: if the provider is null or its call returns null, the callback list is
                // used as it is. Each entry is then cast, so a certificate that is not X509
                // throws.
                val items = provider?.a(state as String, callback as List<Certificate>)
                    ?: (callback as List<Certificate>)
                items.map { it as X509Certificate }
            }
            else -> {
                // Any kind other than 9 needs a non-null provider, and the !! throws otherwise.
                val cleaner = provider!!
                val chain = (callback as ih.r_2).a()
                cleaner.a((state as ih.a_2).i.d, chain)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun runAction() {
        when (kind) {
            0 -> run {
                val selection = state as MutableState<Set<String>>
                val entity = source as UserEntity
                // Kind 0: while a selection is active, a tap toggles the contact. For example, {a}
                // plus a tap on b gives {a, b}, and a tap on a gives {}. With nothing selected,
                // the tap reports the contact instead.
                if (selection.value.isNotEmpty()) {
                    selection.value = if (selection.value.contains(entity.id)) {
                        selection.value - entity.id
                    } else {
                        selection.value + entity.id
                    }
                } else {
                    // A blank nickname counts as missing, so " " falls back to username and then
                    // to the shortened id.
                    val label = entity.localNickname?.takeIf { it.isNotBlank() }
                        ?: entity.username
                        ?: shortenAddress(entity.id)
                    val onSelect = callback as (String, String) -> Unit
                    onSelect(entity.id, label)
                }
            }
            1 -> run {
                // Kind 1 clears the flag and fills the options map before launching, so the scan
                // opens with orientation unlocked, no beep and the localized prompt.
                setFlag(state as MutableState<Boolean>, false)
                val launcher = source as b.m_2
                val options = td.t_2()
                val context = callback as Context
                val extras = options.a
                extras["SCAN_ORIENTATION_LOCKED"] = false
                extras["BEEP_ENABLED"] = false
                extras["PROMPT_MESSAGE"] = context.getString(R.string.contacts_scan_prompt)
                launcher.a(options)
            }
            2 -> run {
                val showDialog = state as MutableState<Boolean>
                // Kind 2 hides the dialog before running onConfirm, which receives callback as its
                // argument.
                showDialog.value = false
                val onConfirm = source as (Any?) -> Unit
                onConfirm(callback)
            }
            3 -> run {
                val request = (callback as State<*>).value as? PairingPending
                // Kind 3 sends pair_cancel with the pending pair id and then sets the manager
                // state to KeyPairHolder, but only while a request is pending. onClose runs in
                // both cases.
                if (request != null) {
                    val manager = state as PairingManager
                    val payload = linkedMapOf<String, JsonElement>(
                        "type" to JsonPrimitive("pair_cancel"),
                        "pair_id" to JsonPrimitive(request.pairId)
                    )
                    manager.webSocket.sendPairFrame(JsonObject(payload))
                    manager.stateFlow.set(KeyPairHolder)
                }
                val onClose = source as () -> Unit
                onClose()
            }
            4 -> run {
                val busy = state as MutableState<Boolean>
                // Kind 4 sets busy synchronously before the coroutine is launched, and passes the
                // same state to ResetFlagCoroutine.
                busy.value = true
                (source as CoroutineScope).launch(
                    block = ResetFlagCoroutine(
                        state = callback as MutableState<Any?>,
                        busy = busy
                    )
                )
            }
            5 -> run {
                val context = callback as Context
                // Kind 5: a failed store launch is swallowed, and installed is recomputed either
                // way. It is true only when oi.c_2.b returns a non-empty result, and any exception
                // gives false.
                runCatching {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=sh.ntfy.android"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
                val installed = state as MutableState<Boolean>
                installed.value = try {
                    oi.c_2.b(context).isNotEmpty()
                } catch (e: Exception) {
                    false
                }
            }
            // Kind 6 copies the callback string to the clipboard and then runs the state callback.
            6 -> {
                (source as ClipboardManager).setText(AnnotatedString(callback as String))
                (state as () -> Unit).invoke()
            }
            7 -> run {
                val viewModel = source as SendViewModel
                val token = (callback as WalletAsset).token
                // Kind 7 swaps the token and clears amount and quote in one update, so values
                // entered for the previous token are not kept. It then sets expanded to false.
                viewModel.uiState.update {
                    it.copy(
                        selectedToken = token,
                        amount = "",
                        quote = null
                    )
                }
                val expanded = state as MutableState<Boolean>
                expanded.value = false
            }
            else -> run {
                // Only kind 8 reaches this branch. It opens the transaction hash on basescan.org
                // and swallows a launch failure.
                val context = callback as Context
                val tx = state as WalletTx
                runCatching {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://basescan.org/tx/${tx.hash}")
                        )
                    )
                }
            }
        }
    }
}
