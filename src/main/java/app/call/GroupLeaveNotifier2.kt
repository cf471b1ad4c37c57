package app.call

@Suppress("FunctionNaming")
private suspend fun groupLeaveNotifier2(roomId: String, participantId: String) {
    // Group leave signal for this room and participant; the final field is null.
    GroupCallManager.events.emit(GroupSignal("call_group_leave", roomId, participantId, null))
}
