package app.bootstrap

import app.call.CallManager
import com.bratenor.messenger.network.WebSocketManager

/** Sends each outgoing GroupSignal of the call layer over [manager] for this session. */
internal class OutboxJob(private val manager: WebSocketManager) {
    suspend fun run() {
        CallManager.events.collect(CallSignalSender(manager, 1))
    }
}
