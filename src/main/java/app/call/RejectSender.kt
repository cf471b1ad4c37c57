/*
 * Tells the caller the call is rejected, then ends it as REJECTED with zero duration.
 */
package app.call

import app.call.CallManager2 as CallManager

internal suspend fun sendReject(incoming: IncomingRingingCall) {
    CallManager.callEvents.emit(
        Signal("call_reject", incoming.peerAddr, incoming.callId, ""),
    )
    CallManager.endCall(CallResult.REJECTED, 0L)
}
