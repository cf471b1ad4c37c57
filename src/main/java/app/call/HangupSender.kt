/*
 * Cancels an outgoing ringing call: signals the hangup to the peer, then ends the call locally.
 */
package app.call

class HangupSender(private val call: OutgoingRingingCall) {
    suspend fun run() {
        CallManager2.callEvents.emit(Signal("call_hangup", call.peerAddr, call.callId, ""))
        CallManager2.endCall(CallResult.CANCELLED, 0L)
    }
}
