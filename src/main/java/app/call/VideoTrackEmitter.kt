/*
 * Publishes a participant's video track with its enabled flag on the result channel. A track that
 * is not video makes the cast throw ClassCastException.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

import org.webrtc.MediaStreamTrack
import org.webrtc.VideoTrack

class VideoTrackEmitter(private val peerId: String, private val track: MediaStreamTrack, private val enabled: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    GroupCallTransport.resultChannel.emit(ParticipantVideo(peerId, track as VideoTrack, enabled))
}
}
