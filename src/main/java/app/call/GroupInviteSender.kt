/*
 * Sends a call_group_invite signal to each invitee, and each signal carries the comma-joined list
 * of all invitees.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

import app.call.CallManager as GroupCallManager

class GroupInviteSender(private val callId: String, private val invitees: List<String>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    // Built once: for example, [a, b] gives a,b for both signals, and an empty list sends nothing.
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
}
