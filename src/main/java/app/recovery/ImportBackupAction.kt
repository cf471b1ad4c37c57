package app.recovery

import android.content.Context
import androidx.compose.runtime.MutableState
import app.wallet.BackupCrypto2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The recovery screen's "restore": decrypts the pasted backup text with the PIN and imports the
 * recovery phrase into the wallet (BackupCrypto2), then [onImport] leads on; a failure shows in
 * [message] through [errorPrefix]. [locked] is held while it runs.
 */
class ImportBackupAction(
    private val scope: CoroutineScope,
    private val locked: MutableState<Boolean>,
    private val message: MutableState<String?>,
    private val context: Context,
    private val backup: MutableState<String>,
    private val pin: MutableState<String>,
    private val onImport: () -> Unit,
    private val errorPrefix: String,
) : () -> Unit {
    override fun invoke() {
        locked.value = true
        message.value = null
        scope.launch {
            val restored = withContext(Dispatchers.IO) {
                runCatching { BackupCrypto2.restoreBackup(context, backup.value.trim(), pin.value) }
            }
            locked.value = false
            restored.onSuccess { onImport() }
                .onFailure { message.value = String.format(errorPrefix, it.message ?: it.toString()) }
        }
    }
}
