package app.call

import android.util.Log
import kotlinx.coroutines.delay

@Suppress("FunctionNaming")
private suspend fun incomingInviteTimeout(callId: String) {
    delay(30000L)
    val state = GroupCallManager.state.value
    // The callId match stops an old timer from ending a newer invite.
    if (state is GroupCallState.Incoming && state.callId == callId) {
        Log.i("GroupCallMgr", "group invite timed out, auto-rejecting")
        GroupCallManager.endCall()
    }
}
