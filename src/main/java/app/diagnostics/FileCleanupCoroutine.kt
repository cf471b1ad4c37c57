package app.diagnostics

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class FileCleanupCoroutine(
    private val context: android.content.Context,
    private val file: java.io.File,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>,
    private val isRunning: androidx.compose.runtime.MutableState<Boolean>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            withContext(Dispatchers.IO, ShareApkTask(context, file))
        } catch (t: Throwable) {
            // The message may be null, which leaves the error state null.
            errorMessage.value = t.message
        }
        // Runs after both success and a caught failure, so the running flag is cleared either way.
        isRunning.value = false
    }
}
