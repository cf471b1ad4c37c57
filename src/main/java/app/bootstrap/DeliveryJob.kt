package app.bootstrap

import app.call.GroupCallTransport
import com.bratenor.messenger.network.WebSocketManager

/** Sends each outgoing GroupOffer of the call layer over [manager] for this session. */
internal class DeliveryJob(private val manager: WebSocketManager) {
    suspend fun run() {
        GroupCallTransport.events.collect(CallSignalSender(manager, 2))
    }
}
