package app.volunteer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Every 30s, flushes helper usage and runs a volunteer cycle, passing whether
 * 10 minutes have passed since the last eligibility check. Stops once the
 * scope is no longer active.
 */
class KeepAliveLoop(private val manager: VolunteerController) {
    suspend fun run(session: CoroutineScope) {
        while (session.isActive) {
            // The delay comes first, so the first cycle runs 30s after start.
            delay(30_000L)
            HelperUsage.flushUsage(manager.context)
            // 600_000 ms is 10 minutes since eligibleCheckedAt.
            val due = System.currentTimeMillis() - manager.eligibleCheckedAt >= 600_000L
            manager.runVolunteerCycle(due)
        }
    }
}
