package app.call

// Collecting a shared flow never completes normally.
@Suppress("FunctionNaming")
internal suspend fun callStateResetTask(): Nothing {
    // Every value goes to IceRestartCopyCollector until the coroutine is cancelled, so this never
    // returns.
    CallTransport.iceRestartFlowCopy.collect(CallEventHandler.FAIL)
}
