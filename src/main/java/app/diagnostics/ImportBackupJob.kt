/*
 * Reads a backup from the picked URI on the IO dispatcher, then fills message with the imported
 * message and user counts or a failure text. busy is set true before the try and reset in finally,
 * so a failed import does not leave it raised.
 */
package app.diagnostics

import android.content.Context
import android.net.Uri
import app.config.WalletSeed
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import app.core.ScreenUtils.setBooleanState
import com.bratenor.messenger.backup.ImportBackup
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeLabel
import kotlinx.coroutines.Dispatchers

/** Imports a backup from [uri] and puts the outcome text into [message]; [busy] is set while it runs. */
suspend fun ImportBackupJob(
    context: Context,
    uri: Uri,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
) {
    setBooleanState(busy, true)
    try {
        val appScope = WalletSeed.sharedScope
        val result = withContext(Dispatchers.IO) { ImportBackup(context, uri) }
        message.value = context.getString(
            R.string.settings_backup_import_ok,
            result.messages,
            result.users,
        )
    } catch (e: Exception) {
        // A null exception message yields "?"; otherwise the text goes through NodeLabel.scrub
        // first.
        message.value = context.getString(
            R.string.settings_backup_import_fail,
            e.message?.let { NodeLabel.scrub(it) } ?: "?",
        )
    } finally {
        setBooleanState(busy, false)
    }
}
