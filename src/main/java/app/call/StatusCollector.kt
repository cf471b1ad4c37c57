package app.call

import app.call.CallManager2 as CallManager
import com.bratenor.messenger.calls.CallActivity

private suspend fun collectEndEvents(activity: CallActivity) {
    CallManager.endEvents.collect {
        // Every end event calls finish, including repeats after the first.
        activity.finish()
        // Zero animation ids close the activity with no transition.
        activity.overridePendingTransition(0, 0)
    }
}
