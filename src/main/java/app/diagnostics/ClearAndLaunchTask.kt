package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the category task on the IO dispatcher, clears the primary result,
 * then launches the status reload in [scope].
 */
suspend fun clearAndLaunchTask(
    action: String,
    context: Context,
    resultPrimary: MutableState<AutoCheckResult?>,
    scope: CoroutineScope,
    isLoading: MutableState<Boolean>,
) {
    withContext(Dispatchers.IO) { ClearCategoryTask(action, context, null).invokeSuspend(Unit) }
    // Cleared only after the category task has finished.
    resultPrimary.value = null
    // The reload is launched without waiting, so this function returns before the reload
    // completes.
    scope.launch { LoadBackupStatusJob(context, isLoading) }
}
