/*
 * Emits a call_reject Signal for this call and peer, with reason "busy", on
 * CallManager2.callEvents.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

class CallRejectSender(private val callId: String, private val peerId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.call.CallManager2.callEvents.emit(app.call.Signal("call_reject", callId, peerId, "busy"))
    }
}
