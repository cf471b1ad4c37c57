package app.call

import org.webrtc.MediaStreamTrack
import org.webrtc.VideoTrack

// Emits the participant's video track on GroupCallTransport.resultChannel.
class EmitVideoTrack {
    /**
     * track must be a VideoTrack; any other MediaStreamTrack throws ClassCastException here.
     */
    suspend operator fun invoke(participantId: String, track: MediaStreamTrack, isScreen: Boolean) {
        GroupCallTransport.resultChannel.emit(
            ParticipantVideo(participantId, track as VideoTrack, isScreen)
        )
    }
}
