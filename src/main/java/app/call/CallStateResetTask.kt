package app.call

// Collecting a shared flow never completes normally.
@Suppress("FunctionNaming")
private suspend fun callStateResetTask(): Nothing {
    // Every value goes to IceRestartCopyCollector until the coroutine is cancelled, so this never
    // returns.
    CallTransport.iceRestartFlowCopy.collect(IceRestartCopyCollector)
}
