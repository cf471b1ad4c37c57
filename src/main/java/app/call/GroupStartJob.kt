package app.call

import org.webrtc.SessionDescription

/** Emits the local session description for a group member to GroupCallTransport.iceChannel */
suspend fun groupStartJob(callId: String, memberAddr: String, description: SessionDescription) {
    // Only the description text is forwarded; its type is dropped.
    GroupCallTransport.iceChannel.emit(GroupAnswer(callId, memberAddr, description.description))
}
