/*
 * Publishes one video track on the transport's negotiation flow.
 */
package app.call

import org.webrtc.VideoTrack

internal class VideoTrackEmitter3(
    private val track: VideoTrack
) {
    suspend fun run() {
        CallTransport.negotiationFlow.emit(track)
    }
}
