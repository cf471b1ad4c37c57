package app.call

class StateChangeEmitter internal constructor() {
    // Collects until cancelled; the shared flow never completes.
    suspend fun run() {
        // The ACCEPT handler receives every value emitted while this runs.
        CallTransport.connectionStateFlowCopy.collect(
            CallEventHandler.ACCEPT
        )
    }
}
