/*
 * Mutes the owner's peer in groupId for timeout through the message sender; on success it calls
 * maybeSendReadReceipt, otherwise onFailure gets a localized message.
 */
package app.chat3

import com.bratenor.messenger.foss.R

class AntispamActionJob(private val owner: ChatViewModel2,private val onFailure: (String) -> Unit, private val groupId:String,private val timeout: Long) {
    suspend operator fun invoke() {
        // A thrown exception counts the same as a false result.
        val succeeded = runCatching {
            owner.messageSender.setMemberMuted(owner.socket, owner.peerId, groupId, timeout)
        }.getOrDefault(false)
        if (succeeded) {
            owner.maybeSendReadReceipt()
        } else {
            onFailure(owner.context.getString(R.string.antispam_group_action_failed))
        }
    }
}
