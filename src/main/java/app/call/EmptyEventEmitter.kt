package app.call

/**
 * Emits an empty call id on the ICE failure flow.
 */
class EmptyEventEmitter {
    suspend fun run() {
        // Emits on the same flow the watchdog uses to fail a call.
        app.call.CallTransport.iceRestartFlow.emit("")
    }
}
