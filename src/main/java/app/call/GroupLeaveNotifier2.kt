/*
 * Emits a call_group_leave GroupSignal with a null last field on the events of CallManager,
 * imported here as GroupCallManager.
 */
package app.call

import app.call.CallManager as GroupCallManager

@Suppress("FunctionNaming")
internal suspend fun groupLeaveNotifier2(roomId: String, participantId: String) {
    GroupCallManager.events.emit(GroupSignal("call_group_leave", roomId, participantId, null))
}
