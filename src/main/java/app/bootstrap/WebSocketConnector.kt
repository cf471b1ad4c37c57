/*
 * Collects GroupCallTransport's outbound signals into a CallSignalSender on the given manager,
 * suspending until collection ends or is cancelled.
 */
package app.bootstrap

import app.call.GroupCallTransport
import com.bratenor.messenger.network.WebSocketManager

internal class WebSocketConnector(private val manager: WebSocketManager) {
    suspend fun run() {
        val repository = CallSignalSender(manager, 3)
        GroupCallTransport.outboundSignals.collect(repository)
    }
}
