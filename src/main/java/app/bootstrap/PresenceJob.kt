package app.bootstrap

import app.call.CallManager2
import com.bratenor.messenger.network.WebSocketManager

/** Sends each outgoing Signal of the call layer over [manager] for this session. */
internal class PresenceJob(private val manager: WebSocketManager) {
    suspend fun run() {
        CallManager2.callEvents.collect(CallSignalSender(manager, 0))
    }
}
