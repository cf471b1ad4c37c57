package app.call

/** Emits the local video track to renegotiateFlow */
suspend fun videoTrackEmitJob() {
    // localVideoTrack is read once, when the job runs.
    CallTransport.renegotiateFlow.emit(CallTransport.localVideoTrack)
}
