package app.call

import org.webrtc.MediaStreamTrack

/** Emits a local MediaStreamTrack to the negotiationFlow */
suspend fun trackEmitJob(track: MediaStreamTrack) {
    // This suspends for as long as negotiationFlow's emit does.
    CallTransport.negotiationFlow.emit(track)
}
