/*
 * Sets isTyping for three seconds, and only when the typing event comes from this chat's peer.
 */
package app.chat3

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class TypingIndicatorJob(private val owner: ChatViewModel2) {
    suspend operator fun invoke(peer: String) {
        if (peer != owner.peerId) return
        owner.chatState.update { it.copy(isTyping = true) }
        delay(3_000L)
        owner.chatState.update { it.copy(isTyping = false) }
    }
}
