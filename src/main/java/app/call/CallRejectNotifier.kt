/*
 * Emits a call_reject Signal for this room and participant on CallManager2.callEvents.
 */
package app.call

@Suppress("FunctionNaming")
internal suspend fun callRejectNotifier(roomId: String, participantId: String) {
    CallManager2.callEvents.emit(Signal("call_reject", roomId, participantId, ""))
}
