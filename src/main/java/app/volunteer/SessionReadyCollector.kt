package app.volunteer

/**
 * Collects the signaling session-ready state into a [ControlFrameCollector] (mode 1).
 */
class SessionReadyCollector(private val manager: VolunteerController) {
    /**
     * Never returns normally; it ends only by cancellation or a thrown exception.
     */
    suspend fun run(): Nothing =
        manager.signaling.sessionReadyState.collect(ControlFrameCollector(manager, 1))
}
