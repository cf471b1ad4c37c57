/*
 * Publishes one string on the transport's ICE-restart flow.
 */
package app.call

class SignalingMessageEmitter internal constructor(
    private val message: String
) {
    suspend fun run() {
        CallTransport.iceRestartFlow.emit(message)
    }
}
