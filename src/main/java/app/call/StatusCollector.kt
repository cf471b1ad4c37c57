package app.call

import app.call.CallManager2 as CallManager
import com.bratenor.messenger.calls.CallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StatusCollector(private val activity: CallActivity) : suspend (CoroutineScope) -> Unit {
override suspend fun invoke(scope: CoroutineScope) {
    // A screen-share request from the controls asks the user for screen capture.
    scope.launch { CallManager.screenShareRequests.collect { activity.requestScreenCapture() } }
    CallManager.endEvents.collect {
        // Every end event calls finish, including repeats after the first.
        activity.finish()
        // Zero animation ids close the activity with no transition.
        activity.overridePendingTransition(0, 0)
    }
}
}
