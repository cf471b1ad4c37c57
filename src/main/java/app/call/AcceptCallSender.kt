/*
 * Accepts an incoming ringing call: sends the accept signal, then answers the stored pending offer
 * only when its call id matches this call.
 */
package app.call

import android.content.Context

class AcceptCallSender(private val request: IncomingRingingCall, private val context: Context) {
    suspend fun run() {
        CallManager2.callEvents.emit(Signal("call_accept", request.peerAddr, request.callId, ""))
        val pending = CallManager2.pendingOffer
        if (pending != null && pending.callId == request.callId) {
            // The offer is cleared before it is answered, so a later accept cannot use the same
            // offer again.
            CallManager2.pendingOffer = null
            CallTransport.acceptIncomingCall(
                context,
                pending.callId,
                pending.from,
                pending.media,
                pending.sdp
            )
        }
    }
}
