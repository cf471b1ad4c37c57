/*
 * Shares an APK from a coroutine: `shareApk` marks the UI busy and clears any old error, then
 * launches `FileCleanupCoroutine` in the given scope. The coroutine runs `ShareApkTask` on the IO
 * dispatcher and stores any failure message in `errorMessage`. It then resets the same busy state,
 * which it holds as `isRunning`.
 */
package app.diagnostics

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class FileCleanupCoroutine(
    private val context: android.content.Context,
    private val file: java.io.File,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>,
    private val isRunning: androidx.compose.runtime.MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The task runs on the IO dispatcher, and this call suspends until it returns or
            // throws.
            withContext(Dispatchers.IO, ShareApkTask(context, file, null) as suspend CoroutineScope.() -> Any?)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine ends as cancelled, not as a reported
            // error.
            throw e
        } catch (t: Throwable) {
            // `message` can be null, so a failure without a message leaves the error state null.
            errorMessage.value = t.message
        }
        // Reached after success or after a reported failure.
        isRunning.value = false
    }
}

/** The share button: hands the APK to another app through the system share sheet, [busy] meanwhile. */
@Suppress("UNCHECKED_CAST")
internal fun shareApk(
    scope: CoroutineScope,
    busy: androidx.compose.runtime.MutableState<Boolean>,
    errorMessage: androidx.compose.runtime.MutableState<String?>,
    context: android.content.Context,
    apk: java.io.File,
) {
    // Both states are set before launching, so the UI shows the busy state at once and drops the
    // previous error.
    busy.value = true
    errorMessage.value = null
    scope.launch(block = FileCleanupCoroutine(context, apk, errorMessage, busy))
}
