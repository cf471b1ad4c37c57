package app.diagnostics

import app.ai.VisionAi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

class ApiKeyCheckCoroutine {
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        // Any throwable from downloadModel becomes a failed Result, except coroutine
        // cancellation, which is rethrown.
        return runCatching {
            VisionAi.downloadModel()
        }.onFailure { if (it is CancellationException) throw it }
    }
}
