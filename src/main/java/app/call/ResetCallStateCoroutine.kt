package app.call

/**
 * Clears the renegotiation and negotiation flows, then resets the frame
 * count, bitrate and stats snapshot values.
 */
internal suspend fun resetCallStateCoroutine() {
    // Each emit can suspend on a full buffer, so the counters below reset only after both emits
    // return.
    CallTransport.renegotiateFlow.emit(null)
    CallTransport.negotiationFlow.emit(null)
    CallTransport.frameCountFlow.value = 0
    CallTransport.bitrateFlow.value = 0
    CallTransport.statsSnapshotFlow.value = NetStats(0f, 0, 0)
}
