/*
 * Emits one call_group_state signal per participant, in list order, each carrying the group call
 * id and the given display name.
 */
package app.call

import app.call.CallManager as GroupCallManager

/** Sends call_group_state update to all participants */
suspend fun groupStateJob(gs: ActiveGroupCall, displayName: String) {
    for (p in gs.participants) {
        GroupCallManager.events.emit(
            GroupSignal(
                "call_group_state",
                p.address,
                gs.groupCallId,
                displayName
            )
        )
    }
}
