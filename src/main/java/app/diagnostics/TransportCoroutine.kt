package app.diagnostics

import app.ai.VisionAi
import app.vision.VisionStatus
import kotlinx.coroutines.CoroutineScope

// Yields null when the status request fails.
internal val transportCoroutine: suspend CoroutineScope.() -> VisionStatus? = {
    runCatching { VisionAi.checkStatus() }.getOrNull()
}
