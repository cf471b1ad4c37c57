package app.call

class CallStateEmitter internal constructor() {
    // Collects until cancelled; the shared flow never completes.
    suspend fun run() {
        // The PARTICIPANT_VIDEO handler receives every result emitted while this runs.
        GroupCallTransport.updates.collect(
            CallEventHandler.PARTICIPANT_VIDEO
        )
    }
}
