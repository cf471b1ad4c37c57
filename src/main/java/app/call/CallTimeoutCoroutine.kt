/*
 * Only a call still in OutgoingRingingCall after the wait gets a hangup signal and is ended as
 * CANCELLED, passing 0L.
 */
package app.call

import kotlinx.coroutines.delay

/** Auto-cancels an unanswered outgoing call after 30 seconds. */
suspend fun callTimeout(peerId: String, callId: String) {
    delay(30000L)
    if (CallManager2.callState.value is OutgoingRingingCall) {
        CallManager2.callEvents.emit(Signal("call_hangup", peerId, callId, ""))
        CallManager2.endCall(CallResult.CANCELLED, 0L)
    }
}
