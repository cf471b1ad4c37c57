package app.call

import org.webrtc.SessionDescription

// Emits an AnswerMessage built from the given description on CallTransport.sampleFlow.
class EmitSessionDescription {
    /**
     * Only the SDP text is sent; the description's type is dropped and filtered is always false.
     */
    suspend operator fun invoke(sessionId: String, recipientId: String, description: SessionDescription) {
        val sdpStr = description.description
        CallTransport.sampleFlow.emit(
            AnswerMessage(sessionId, recipientId, sdpStr, false)
        )
    }
}
