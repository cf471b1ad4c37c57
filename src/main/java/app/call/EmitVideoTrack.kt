/*
 * A suspend function object that, when invoked, publishes one participant's video track, flagged
 * as screen share or not, on GroupCallTransport.resultChannel.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

import org.webrtc.MediaStreamTrack
import org.webrtc.VideoTrack

// Emits the participant's video track on GroupCallTransport.resultChannel.
class EmitVideoTrack(private val participantId: String, private val track: MediaStreamTrack, private val isScreen: Boolean) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The cast throws ClassCastException if the track is not a VideoTrack, such as an audio
        // track.
        GroupCallTransport.resultChannel.emit(
            ParticipantVideo(participantId, track as VideoTrack, isScreen)
        )
    }
}
