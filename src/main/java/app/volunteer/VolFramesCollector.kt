package app.volunteer

/**
 * Collects the signaling volFrames into a [ControlFrameCollector] (mode 0).
 */
class VolFramesCollector(private val manager: VolunteerController) {
    /**
     * Never returns normally; it ends only by cancellation or a thrown exception.
     */
    suspend fun run(): Nothing =
        manager.signaling.volFrames.collect(ControlFrameCollector(manager, 0))
}
