/*
 * Collects GroupCallTransport's outbound events into a CallSignalSender on the given manager,
 * suspending until collection ends or is cancelled.
 */
package app.bootstrap

import app.call.GroupCallTransport
import com.bratenor.messenger.network.WebSocketManager

internal class WebSocketMonitor(private val manager: WebSocketManager) {
    suspend fun run() {
        val repository = CallSignalSender(manager, 4)
        GroupCallTransport.outboundEvents.collect(repository)
    }
}
