package app.call

/** Sends call_group_state update to all participants */
suspend fun groupStateJob(gs: ActiveGroupCall, displayName: String) {
    // Every participant gets the same name. An empty participant list sends nothing.
    for (p in gs.participants) {
        GroupCallManager.events.emit(
            GroupSignal(
                type = "call_group_state",
                to = p.address,
                groupCallId = gs.groupCallId,
                name = displayName
            )
        )
    }
}
