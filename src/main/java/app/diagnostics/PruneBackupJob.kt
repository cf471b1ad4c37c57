package app.diagnostics

import android.content.Context
import android.text.format.Formatter
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.foss.R

/** BackupPickerCallback's kind 2: puts how much a prune freed, [deletedBytes], into [message]. */
fun PruneBackupJob(deletedBytes: Long, context: Context, message: MutableState<String?>) {
    message.value = context.getString(R.string.settings_backup_pruned, Formatter.formatShortFileSize(context, deletedBytes))
}
