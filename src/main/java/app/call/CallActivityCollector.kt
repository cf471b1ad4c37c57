package app.call

import app.call.CallManager2 as CallManager
import com.bratenor.messenger.calls.CallActivity
import kotlinx.coroutines.flow.collectLatest

private suspend fun collectCallState(activity: CallActivity) {
    // collectLatest cancels the handler for the previous state whenever a newer state arrives.
    CallManager.callStateFlow.collectLatest { state ->
        app.call.ProximitySensorCoroutine(state)
    }
}
