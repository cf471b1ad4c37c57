/*
 * Bans a group member over the socket. On success it calls maybeSendReadReceipt; otherwise it
 * passes a localized error to onError.
 */
package app.chat3

import com.bratenor.messenger.foss.R

suspend fun ChatViewModel2.groupAntiSpamAction(
        groupAddress: String,
        onError: (String) -> Unit,
    ) {
        val ok = runCatching {
            messageSender.banGroupMember(socket, peerId, groupAddress)
        }.getOrDefault(false)
        if (ok) {
            maybeSendReadReceipt()
        } else {
            onError(context.getString(R.string.antispam_group_action_failed))
        }
    }
