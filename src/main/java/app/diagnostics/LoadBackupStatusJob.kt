package app.diagnostics

import android.content.Context
import app.chat.StorageBreakdown
import app.core.withContext
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers

/** Loads the storage breakdown off the main thread into [state]. */
suspend fun LoadBackupStatusJob(
    context: Context,
    state: MutableState<StorageBreakdown?>,
) {
    // State is written only after StorageUsageTask returns on the IO dispatcher.
    state.value = withContext(Dispatchers.IO) { StorageUsageTask(context, null).invokeSuspend(Unit) as StorageBreakdown }
}
