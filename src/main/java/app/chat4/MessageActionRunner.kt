/*
 * Runs one message action against the chat view model, chosen by kind: reply, forward, pin, edit,
 * or star for any other kind. Every branch reads the message by casting holder to MessageHolder,
 * so another MessageSource throws ClassCastException. Reply, forward and edit change only
 * chatState, through update and copy. Forward, pin and star also launch work in viewModelScope, so
 * that work lives only as long as the view model.
 */
package app.chat4

import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel2 as ChatViewModel
import app.chat3.MessagePreview
import app.chat3.PinMessageLambda
import app.chat3.StarMessageJob
import app.chat3.copy
import app.chat3.peerListLoader
import app.chat3.ReplyTarget
import app.wallet.Identity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Previews are cut with take, so a shorter preview stays whole, and a 300-character reply preview
 * keeps its first 120 characters.
 */
private const val MAX_REPLY_PREVIEW_LENGTH = 120
private const val MAX_FORWARD_PREVIEW_LENGTH = 80

// Outgoing messages stay editable for 48 hours
private const val MAX_EDIT_WINDOW_MS = 172_800_000L

class MessageActionRunner(
    private val viewModel: ChatViewModel,
    private val holder: MessageSource,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val message = (holder as MessageHolder).message
                val preview = viewModel.previewText(message).take(MAX_REPLY_PREVIEW_LENGTH)
                // update reapplies the lambda if chatState changes at the same time, and copy
                // replaces only replyingTo, so other state fields are kept.
                viewModel.chatState.update {
                    it.copy(
                        replyingTo =
                            ReplyTarget(
                                message.id,
                                preview,
                                message.isOutgoing,
                            ),
                    )
                }
            }
            1 -> {
                val message = (holder as MessageHolder).message
                // Outgoing messages are credited to the local user with a fixed label and the
                // wallet's Ethereum address, or an empty string when none is stored. Incoming ones
                // are credited to the peer's username and id.
                val senderName = if (message.isOutgoing) "Вы" else viewModel.peerUsername
                val senderAddress =
                    if (message.isOutgoing) {
                        Identity.getEthAddress(viewModel.context) ?: ""
                    } else {
                        viewModel.peerId
                    }
                val text = message.plaintext
                // A message without plaintext sets no forward source and starts no peer list load.
                if (text != null) {
                    val fullPreview = viewModel.previewText(message).take(MAX_FORWARD_PREVIEW_LENGTH)
                    viewModel.chatState.update {
                        it.copy(forwardSource = MessagePreview(senderAddress, senderName, text, fullPreview))
                    }
                    // The peer list load starts in a coroutine only after the forward source is
                    // stored.
                    viewModel.viewModelScope.launch {
                        peerListLoader(viewModel)
                    }
                }
            }
            2 -> {
                val message = (holder as MessageHolder).message
                viewModel.viewModelScope.launch {
                    PinMessageLambda(viewModel, message)
                }
            }
            3 -> {
                val message = (holder as MessageHolder).message
                val now = System.currentTimeMillis()
                // now and message.timestamp must both be epoch milliseconds. Example: a message
                // sent 47 hours ago gives 169,200,000, which is within the window, and one sent 49
                // hours ago gives 176,400,000, which is not editable. A timestamp in the future
                // gives a negative difference and also passes.
                val withinWindow = (now - message.timestamp) <= MAX_EDIT_WINDOW_MS
                if (message.isOutgoing && withinWindow) {
                    val text = message.plaintext
                    if (text != null) {
                        // Structured payloads (attachments, voice, round video, location, payment, poll) are not editable
                        val isStructured =
                            text.startsWith("rf-attach-v") ||
                                text.startsWith("rf-voice-v") ||
                                text.startsWith("rf-vidcir-v") ||
                                text.startsWith("rf-location") ||
                                text.startsWith("rf-payment") ||
                                text.startsWith("rf-poll-v")
                        if (!isStructured) {
                            viewModel.chatState.update {
                                // Entering edit mode fills the input with the old text and clears
                                // replyingTo, so this path never leaves a reply and an edit active
                                // together.
                                it.copy(inputText = text, replyingTo = null, editingMsgId = message.id)
                            }
                        }
                    }
                }
            }
            else -> {
                // Every kind other than 0 to 3 stars the message.
                val message = (holder as MessageHolder).message
                viewModel.viewModelScope.launch {
                    StarMessageJob(viewModel, message).run()
                }
            }
        }
    }
}
