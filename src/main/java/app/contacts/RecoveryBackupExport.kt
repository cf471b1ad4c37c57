package app.contacts

import android.content.Context
import androidx.compose.runtime.MutableState
import app.wallet.BackupCrypto2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The recovery screen's "create backup": checks the PIN (at least 4 characters, repeated the same),
 * then encrypts the wallet's recovery phrase with it (BackupCrypto2) and shows the backup text in
 * [savedNote]. A failed check or export shows its message in [message].
 */
class ActionHandler(
    private val errPinMismatch: String,
    private val errPinShort: String,
    private val scope: CoroutineScope,
    private val pin: MutableState<String>,
    private val repeatPin: MutableState<String>,
    private val message: MutableState<String?>,
    private val busy: MutableState<Boolean>,
    private val context: Context,
    private val savedNote: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val value = pin.value
        message.value = when {
            value.length < 4 -> errPinShort
            value != repeatPin.value -> errPinMismatch
            else -> null
        }
        if (message.value != null) return
        busy.value = true
        scope.launch {
            val backup = withContext(Dispatchers.IO) { runCatching { BackupCrypto2.encryptBackup(context, value) } }
            busy.value = false
            backup.onSuccess { savedNote.value = it }.onFailure { message.value = it.message ?: it.toString() }
        }
    }
}
