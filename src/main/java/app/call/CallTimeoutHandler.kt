/*
 * After 30 seconds, if the call is still an IncomingRingingCall, sends call_hangup to the peer,
 * then ends the call as MISSED with 0L.
 */
package app.call

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class CallTimeoutHandler(private val callId: String, private val peerId: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(30_000)
        if (app.call.CallManager2.callState.value is app.call.IncomingRingingCall) {
            app.call.CallManager2.callEvents.emit(app.call.Signal("call_hangup", callId, peerId, ""))
            app.call.CallManager2.endCall(app.call.CallResult.MISSED, 0L)
        }
    }
}
