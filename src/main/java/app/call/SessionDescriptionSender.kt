package app.call

import org.webrtc.SessionDescription

@Suppress("FunctionNaming")
private suspend fun sessionDescriptionSender(
    roomId: String,
    participantId: String,
    sessionDescription: SessionDescription
) {
    // Only the SDP text is forwarded; the SessionDescription type is not sent.
    GroupCallTransport.eventChannel.emit(
        GroupOffer(roomId, participantId, sessionDescription.description)
    )
}
