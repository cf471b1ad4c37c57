package app.diagnostics

// Runs the status check; a failure yields null
suspend fun safeRequestCoroutine(): AutoCheckResult? {
    // Any exception, including a failed cast, ends up as null.
    val outcome = runCatching { VisionAi.checkStatus() as AutoCheckResult? }
    return outcome.getOrNull()
}
