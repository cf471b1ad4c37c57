package app.diagnostics

import app.ai.VisionAi
import kotlinx.coroutines.CoroutineScope

class ApiKeyCheckCoroutine {
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        // Any throwable from downloadModel becomes a failed Result, including coroutine
        // cancellation.
        return runCatching {
            VisionAi.downloadModel()
        }
    }
}
