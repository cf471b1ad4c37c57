package app.call

import com.bratenor.messenger.calls.GroupCallActivity
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards call signals to the group call activity.
 */
class GroupCallCollector(private val activity: GroupCallActivity) : suspend (CoroutineScope) -> Unit {
    /**
     * Collection never completes and ends only by cancellation.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        CallManager.signals.collect { sig -> activity.handleSignal(sig) }
    }
}
