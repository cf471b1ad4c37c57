package app.call

/** Collects sampleFlowCopy from CallTransport with the ANSWER handler */
suspend fun signalEmitJob(): Nothing {
    // collect never completes normally, hence the Nothing return type.
    CallTransport.sampleFlowCopy.collect(CallEventHandler.ANSWER)
}
