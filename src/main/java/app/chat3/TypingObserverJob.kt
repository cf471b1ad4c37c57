/*
 * Each typing event cancels the previous indicator run, restarting its three-second window.
 */
package app.chat3

import kotlinx.coroutines.flow.collectLatest

class TypingObserverJob(private val owner: ChatViewModel2) {
    suspend operator fun invoke() {
        owner.socket.typingFrom.collectLatest { peer -> TypingIndicatorJob(owner)(peer) }
    }
}
