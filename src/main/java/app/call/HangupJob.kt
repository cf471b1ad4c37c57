package app.call

import app.call.CallManager2 as CallManager

/** Sends call_hangup signal to peer then finalizes as ANSWERED */
suspend fun hangupJob(cs: CallState, endedAt: Long) {
    // The cast throws if cs is not an ActiveCall, and then endCall is never reached.
    CallManager.callEvents.emit(
        Signal("call_hangup", (cs as ActiveCall).peerAddr, cs.callId, "")
    )
    // This runs only after the hangup signal's emit has returned.
    CallManager.endCall(CallResult.ANSWERED, endedAt)
}
