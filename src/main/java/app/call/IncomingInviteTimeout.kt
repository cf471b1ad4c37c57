/*
 * Acts as a 30-second timer on a group invite and ends the call only if that same invite is still
 * waiting.
 */
package app.call

import app.call.CallManager as GroupCallManager
import android.util.Log
import kotlinx.coroutines.delay

@Suppress("FunctionNaming")
internal suspend fun incomingInviteTimeout(callId: String) {
    delay(30000L)
    val state = GroupCallManager.state.value
    // A different invite or a state other than IncomingCall leaves this stale timer without
    // effect.
    if (state is IncomingCall && state.groupCallId == callId) {
        Log.i("GroupCallMgr", "group invite timed out, auto-rejecting")
        GroupCallManager.endCall()
    }
}
