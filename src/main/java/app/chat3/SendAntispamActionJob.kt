/*
 * Sets the group's slow mode to the given number of seconds over the view model's socket. On
 * success it calls maybeSendReadReceipt, and otherwise it passes a localized failure message to
 * onComplete.
 */
package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import com.bratenor.messenger.foss.R

internal suspend fun sendAntispamActionJob(
    viewModel: ChatViewModel,
    onComplete: (String) -> Unit,
    seconds: Int,
) {
    // A thrown error counts as a failed action.
    when (runCatching { viewModel.messageSender.setGroupSlowMode(viewModel.socket, viewModel.peerId, seconds) }.getOrDefault(false)) {
        true -> viewModel.maybeSendReadReceipt()
        else -> onComplete(viewModel.context.getString(R.string.antispam_group_action_failed))
    }
}
