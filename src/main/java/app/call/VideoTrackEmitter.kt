package app.call

import org.webrtc.MediaStreamTrack
import org.webrtc.VideoTrack

private suspend fun emitVideoTrack(peerId: String, track: MediaStreamTrack, enabled: Boolean) {
    // The cast throws ClassCastException if an audio or other non-video track is passed.
    GroupCallTransport.resultChannel.emit(ParticipantVideo(peerId, track as VideoTrack, enabled))
}
