/*
 * Emits the local SDP as an AnswerMessage on CallTransport.sampleFlow, with false as its last
 * field.
 */
package app.call

import org.webrtc.SessionDescription

suspend fun sendSessionDescription(callId: String, peerId: String, localDesc: SessionDescription) {
    CallTransport.sampleFlow.emit(AnswerMessage(callId, peerId, localDesc.description, false))
}
