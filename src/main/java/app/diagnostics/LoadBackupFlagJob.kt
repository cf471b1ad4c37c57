package app.diagnostics

import android.content.Context
import app.core.withContext
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers

/** Runs [ConnectivityProbe2] off the main thread, stores its answer in [result] and clears [busy]. */
suspend fun LoadBackupFlagJob(
    context: Context,
    result: MutableState<Boolean>,
    busy: MutableState<Boolean>,
) {
    val b = withContext(Dispatchers.IO) { ConnectivityProbe2(context, null).invokeSuspend(Unit) as Boolean }
    // Result is written before busy is cleared, so readers see the answer by the time busy turns
    // false.
    result.value = b
    busy.value = false
}
