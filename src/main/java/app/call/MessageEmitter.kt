/*
 * Publishes one string on the connection-state flow.
 */
package app.call

internal class MessageEmitter(private val message: String) {
    suspend fun run() {
        CallTransport.connectionStateFlow.emit(message)
    }
}
