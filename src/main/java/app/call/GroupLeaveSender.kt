/*
 * Emits a call_group_leave GroupSignal carrying the group's hostAddr and groupCallId, with null
 * last, on CallManager.events.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

class GroupLeaveSender(private val group: IncomingCall) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.call.CallManager.events.emit(app.call.GroupSignal("call_group_leave", group.hostAddr, group.groupCallId, null))
    }
}
