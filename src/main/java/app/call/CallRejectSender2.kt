/*
 * Suspends until a call_reject Signal for the room and participant is emitted on
 * CallManager2.callEvents.
 */
package app.call

@Suppress("FunctionNaming")
internal suspend fun callRejectSender2(roomId: String, participantId: String) {
    CallManager2.callEvents.emit(Signal("call_reject", roomId, participantId, ""))
}
