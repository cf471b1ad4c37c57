package app.call

import org.webrtc.SessionDescription

/**
 * Pushes the local SDP into statsFlow as an [OfferMessage].
 */
internal suspend fun emitSessionEventCoroutine(callId: String, peerId: String, sessionDescription: SessionDescription) {
    val sdp: String = sessionDescription.description
    // Only the SDP text travels onward, while the SessionDescription type is dropped here.
    val message = OfferMessage(callId, peerId, sdp, true)
    CallTransport.statsFlow.emit(message)
}
