/*
 * Publishes the wrapped video track once on CallTransport.renegotiateFlow.
 */
package app.call

import org.webrtc.VideoTrack

class VideoTrackEmitter2(private val track: VideoTrack) {
    suspend fun run() {
        CallTransport.renegotiateFlow.emit(track)
    }
}
