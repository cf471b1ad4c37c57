/*
 * Wraps the offer's SDP text in an OfferMessage, final flag false, and emits it on statsFlow.
 */
package app.call

import org.webrtc.SessionDescription

/** Sends the renegotiation offer */
suspend fun sendDescriptionJob(callId: String, peerAddr: String, description: SessionDescription) {
    CallTransport.statsFlow.emit(OfferMessage(callId, peerAddr, description.description, false))
}
