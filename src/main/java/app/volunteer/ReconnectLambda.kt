package app.volunteer

/** Runs the controller's directory refresh. */
class ReconnectLambda(private val manager: VolunteerController) {
    /**
     * Suspends until the controller's directory refresh returns.
     */
    suspend operator fun invoke() {
        manager.refreshDirectory()
    }
}
