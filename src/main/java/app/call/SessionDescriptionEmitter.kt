package app.call

import org.webrtc.SessionDescription

internal class SessionDescriptionEmitter(
    private val conversationId: String,
    private val receiverId: String,
    private val callMode: SessionDescription
) {
    suspend fun run() {
        // Only the SDP text is sent, so the description type is dropped.
        GroupCallTransport.eventChannel.emit(
            GroupOffer(conversationId, receiverId, callMode.description)
        )
    }
}
