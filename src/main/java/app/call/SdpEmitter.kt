/*
 * Emits the SDP text, without its type, as an AnswerMessage on the sample flow.
 */
package app.call

import org.webrtc.SessionDescription

internal suspend fun sendSdp(callId: String, peerId: String, sdp: SessionDescription) {
    CallTransport.sampleFlow.emit(AnswerMessage(callId, peerId, sdp.description, true))
}
