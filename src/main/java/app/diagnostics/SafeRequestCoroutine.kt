package app.diagnostics

import app.ai.VisionAi
import app.vision.VisionStatus as AutoCheckResult

// Runs the status check; a failure yields null
suspend fun safeRequestCoroutine(): AutoCheckResult? {
    // Any exception, including a failed cast, ends up as null.
    val outcome = runCatching { VisionAi.checkStatus() as AutoCheckResult? }
    return outcome.getOrNull()
}
