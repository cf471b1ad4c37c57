/*
 * Emits one call_group_join GroupSignal per address, host first and then each co-participant in
 * list order, all carrying the group call id and a null final field.
 */
package app.call

import app.call.CallManager as GroupCallManager

/** Sends call_group_join signal to the host and all co-participants */
suspend fun groupJoinJob(call: IncomingCall) {
    GroupCallManager.events.emit(
        GroupSignal(
            "call_group_join",
            call.hostAddr,
            call.groupCallId,
            null
        )
    )
    for (otherPeer in call.coParticipants) {
        GroupCallManager.events.emit(
            GroupSignal(
                "call_group_join",
                otherPeer,
                call.groupCallId,
                null
            )
        )
    }
}
