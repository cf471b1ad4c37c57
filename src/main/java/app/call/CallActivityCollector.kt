/*
 * Feeds every call state into the activity's proximity-sensor handler for as long as the
 * collecting coroutine lives.
 */
package app.call

import app.call.CallManager2 as CallManager
import com.bratenor.messenger.calls.CallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class CallActivityCollector(private val activity: CallActivity) : suspend (CoroutineScope) -> Unit {
override suspend fun invoke(scope: CoroutineScope) {
    // collectLatest cancels the handler still running for an older state when a newer state
    // arrives.
    CallManager.callStateFlow.collectLatest(
        app.call.ProximitySensorCoroutine(activity, null) as suspend (CallState) -> Unit
    )
}
}
