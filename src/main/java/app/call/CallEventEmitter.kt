package app.call

class CallEventEmitter internal constructor() {
    // Collects until cancelled; the shared flow never completes.
    suspend fun run() {
        // The ICE handler receives every event emitted while this runs.
        CallTransport.candidateFlowCopy.collect(
            CallEventHandler.ICE
        )
    }
}
