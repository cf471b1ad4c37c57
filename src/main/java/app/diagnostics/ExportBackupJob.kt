/*
 * Writes a backup to the picked URI on the IO dispatcher, then reports the message and user
 * counts, or a failure text, through message. busy is raised first and lowered in finally, so it
 * drops both on success and on any caught exception.
 */
package app.diagnostics

import android.content.Context
import android.net.Uri
import app.config.WalletSeed
import kotlinx.coroutines.withContext
import androidx.compose.runtime.MutableState
import app.core.ScreenUtils.setBooleanState
import com.bratenor.messenger.backup.ExportBackup
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeLabel
import kotlinx.coroutines.Dispatchers

/** Exports a backup to [uri] and puts the outcome text into [message]; [busy] is set while it runs. */
suspend fun ExportBackupJob(
    context: Context,
    uri: Uri,
    busy: MutableState<Boolean>,
    message: MutableState<String?>,
) {
    setBooleanState(busy, true)
    try {
        val appScope = WalletSeed.sharedScope
        val result = withContext(Dispatchers.IO) { ExportBackup(context, uri) }
        message.value = context.getString(
            R.string.settings_backup_export_ok,
            result.messageCount,
            result.userCount,
        )
    } catch (e: Exception) {
        // The exception text passes through NodeLabel.scrub before it is shown; a null exception
        // message shows "?".
        message.value = context.getString(
            R.string.settings_backup_export_fail,
            e.message?.let { NodeLabel.scrub(it) } ?: "?",
        )
    } finally {
        setBooleanState(busy, false)
    }
}
