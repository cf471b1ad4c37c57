package app.call

@Suppress("FunctionNaming")
private suspend fun callRejectSender2(roomId: String, participantId: String) {
    // call_reject uses an empty string as its last field, unlike group leave's null.
    CallManager.events.emit(Signal("call_reject", roomId, participantId, ""))
}
