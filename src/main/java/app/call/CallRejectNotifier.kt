package app.call

@Suppress("FunctionNaming")
private suspend fun callRejectNotifier(roomId: String, participantId: String) {
    // Same call_reject shape: room, participant, then an empty string.
    CallManager.events.emit(Signal("call_reject", roomId, participantId, ""))
}
