package app.chat3

import androidx.lifecycle.viewModelScope
import app.wallet.Identity
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/* The message menu's reply, forward and star on the chat model (app.chat4.MessageMenu's callbacks). */

/** Makes [message] the reply target that the next sendMessage (or attachment) carries; null clears it. */
fun ChatViewModel2.replyTo(message: MessageEntity?) {
    chatState.update { it.copy(replyingTo = message?.let { m -> ReplyTarget(m.id, previewText(m).take(120), m.isOutgoing) }) }
}

/**
 * Picks [message] for forwarding and loads the chats it can go to (ChatUiState.forwardCandidates);
 * a candidate chosen goes through MessageEventHandler's forward. [peerName] is the chat's shown name.
 */
fun ChatViewModel2.startForward(message: MessageEntity, peerName: String) {
    val text = message.plaintext ?: return
    val sender = if (message.isOutgoing) Identity.getEthAddress(context) ?: "" else message.senderId
    val name = if (message.isOutgoing) "Вы" else peerName
    chatState.update { it.copy(forwardSource = MessagePreview(sender, name, text, previewText(message).take(80))) }
    viewModelScope.launch { peerListLoader(this@startForward) }
}

/** Closes the forward picker with nothing sent. */
fun ChatViewModel2.cancelForward() {
    chatState.update { it.copy(forwardSource = null, forwardCandidates = emptyList()) }
}

/** Stars [message] (the DAO's starred flag and time), or unstars it when starred. */
fun ChatViewModel2.toggleStar(message: MessageEntity) {
    viewModelScope.launch { StarMessageJob(this@toggleStar, message).run() }
}
