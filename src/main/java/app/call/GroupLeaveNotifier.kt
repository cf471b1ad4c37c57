/*
 * Sends a group-leave signal to each peer of an active or ringing group call through the shared
 * call event flow, with one emit per peer.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

internal class GroupLeaveNotifier(
    private val data: CallInvite
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Active calls use the participant addresses and ringing calls use the invited peers. Any
        // other invite returns without emitting.
        val peers = when (data) {
            is ActiveGroupCall -> data.participants.map { it.address }
            is Ringing -> data.invited
            else -> return
        }
        val groupCallId = when (data) {
            is Ringing -> data.groupCallId
            is ActiveGroupCall -> data.groupCallId
            else -> return
        }
        for (peer in peers) {
            CallManager.events.emit(GroupSignal("call_group_leave", peer, groupCallId, null))
        }
    }
}
