package app.call

import app.call.CallManager as GroupCallManager

private suspend fun sendGroupInvites(callId: String, invitees: List<String>) {
    // Each invitee receives the full list, including their own id. An empty list sends nothing.
    val csv = invitees.joinToString(",")
    for (id in invitees) {
        GroupCallManager.events.emit(
            GroupSignal(
                "call_group_invite",
                id,
                callId,
                csv,
            ),
        )
    }
}
