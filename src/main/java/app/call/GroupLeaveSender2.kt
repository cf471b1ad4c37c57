/*
 * Suspends while emitting a call_group_leave GroupSignal, with no payload, to the group
 * CallManager's events.
 */
package app.call

import app.call.CallManager as GroupCallManager

@Suppress("FunctionNaming")
internal suspend fun groupLeaveSender2(roomId: String, participantId: String) {
    GroupCallManager.events.emit(GroupSignal("call_group_leave", roomId, participantId, null))
}
