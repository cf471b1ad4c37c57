package app.chat3

import android.util.Log
import app.chat.ChatTier
import app.chat.InvalidPayloadException
import app.chat2.ServerErrorException
import app.wallet.Identity
import com.bratenor.messenger.data.entities.MessageEntity
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * Sends one message from the composer. An XMTP_BASE peer that fails the
 * check below gets a plaintext XMTP message; everyone else gets a group or
 * 1:1 envelope. Puts the text back into an empty input when the send is
 * rejected.
 */
internal class SendMessageAction(private val viewModel: ChatViewModel2, private val peer: String, private val body: String) {
    suspend operator fun invoke() {
        // The tier lookup and the follow-up check both run on IO.
        val tier = withContext(Dispatchers.IO) { ClearDraftLoadNetwork(viewModel).invoke() }
        // Short-circuits: the peer check runs only for XMTP_BASE, and every other tier always
        // takes the envelope path.
        val isCreateForTier = tier != ChatTier.XMTP_BASE || withContext(Dispatchers.IO) { PeerExistenceCheck(viewModel).invoke() }
        if (!isCreateForTier) {
            // Plaintext XMTP: store the message locally, then hand it to the socket.
            val xmtpMsgId = UUID.randomUUID().toString()
            // With no wallet identity, the sender is stored as an empty string and the send still
            // goes ahead.
            val myEthAddr = Identity.getEthAddress(viewModel.context) ?: ""
            val convId = viewModel.peerId
            val nowMs = System.currentTimeMillis()
            val msg = MessageEntity(
                xmtpMsgId,
                myEthAddr,
                convId,
                "",
                "",
                "",
                nowMs,
                toIdHex = "rf-xmtp-v1:$peer",
                isOutgoing = true,
                content = body,
            )
            // The socket send runs only after the local insert returns; if the socket send throws,
            // the inserted row stays stored.
            runCatching {
                withContext(Dispatchers.IO) { MessageInserter(viewModel, msg).invoke() }
                viewModel.socket.sendXmtp(viewModel.peerId, peer, xmtpMsgId)
            }.onSuccess {
                // Both outcomes clear sending, so the composer does not stay in the sending state.
                viewModel.chatState.update { it.copy(sending = false) }
            }.onFailure { err ->
                viewModel.chatState.update { it.copy(sending = false, error = err.message) }
            }
            return
        }

        val sendInput = peer
        // Both pending values are read once here, so changes made while the send is in flight do
        // not apply to this message.
        val burnTimer = viewModel.chatState.value.pendingBurnSec
        val viewOnce = viewModel.chatState.value.pendingViewOnce
        val linkPreviewJson = if (burnTimer != null) sendInput else ChatViewModel2.fetchLinkPreview(viewModel, sendInput)
        val messageBody = body

        // The group check, the group send and the 1:1 delivery all share the one failure path
        // below.
        runCatching {
            val isGroup = withContext(Dispatchers.IO) { CheckGroupChatAction(viewModel).invoke() }
            if (isGroup) {
                if (!viewModel.isTyping.value) {
                    viewModel.isTyping.value = true
                }
                Log.i("ChatVM", "sendMessage tier=group peer=${viewModel.peerId}")
                viewModel.messageSender.sendGroupMessage(viewModel.socket, viewModel.peerId, linkPreviewJson, messageBody)
            } else {
                Log.i("ChatVM", "sendMessage tier=1to1 peer=${viewModel.peerId}")
                // Without an explicit timer, a view-once message gets 15 seconds.
                val burnTimerArg = burnTimer ?: if (viewOnce) 15 else null

                viewModel.messageSender.deliverEnvelope(viewModel.socket, viewModel.peerId, linkPreviewJson, messageBody, burnTimerArg, viewOnce)
            }
        }.onSuccess {
            // pendingViewOnce is reset only on success, so a failed send keeps the view-once
            // choice.
            viewModel.chatState.update { it.copy(sending = false, pendingViewOnce = false) }
            if (viewModel.isTyping.value) {
                viewModel.restartPolling()
            }
        }.onFailure { err ->
            // Server rejection: emit the message and restart polling.
            if (err is ServerErrorException) {
                // A null error message is emitted as an empty string.
                viewModel.typingState.tryEmit(err.message ?: "")
                viewModel.restartPolling()
            }
            // A rejected send puts the text back into an empty input.
            val shouldRestoreInput = err is InvalidPayloadException || err is ServerErrorException
            viewModel.chatState.update {
                // Restores only into a blank input, so text typed after pressing send is never
                // overwritten.
                val newInput = if (shouldRestoreInput && it.inputText.isBlank()) sendInput else it.inputText
                it.copy(sending = false, error = err.message, inputText = newInput)
            }
        }
    }
}
