package app.call

/** Sends call_group_join signal to the host and all co-participants */
suspend fun groupJoinJob(call: IncomingCall) {
    // The host is signalled first, then each co-participant. A peer listed twice is signalled
    // twice.
    GroupCallManager.events.emit(
        GroupSignal(
            type = "call_group_join",
            to = call.hostAddr,
            groupCallId = call.groupCallId,
            name = null
        )
    )
    for (otherPeer in call.coParticipants) {
        GroupCallManager.events.emit(
            GroupSignal(
                type = "call_group_join",
                to = otherPeer,
                groupCallId = call.groupCallId,
                name = null
            )
        )
    }
}
