package app.call

/**
 * ICE restart with reason "offerer".
 */
class OffererRetryJob {
    suspend fun run() {
        // The reason "offerer" goes unchanged to performIceRestart.
        CallTransport.performIceRestart("offerer")
    }
}
