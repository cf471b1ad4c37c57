package app.call

import com.bratenor.messenger.calls.GroupCallActivity

/**
 * Forwards call signals to the group call activity.
 */
class GroupCallCollector(private val activity: GroupCallActivity) {
    /**
     * Returns Nothing: collection never completes and ends only by cancellation.
     */
    suspend fun run(): Nothing {
        CallManager.signals.collect { sig -> activity.handleSignal(sig) }
    }
}
