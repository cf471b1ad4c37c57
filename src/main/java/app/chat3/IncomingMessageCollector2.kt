package app.chat3

import com.bratenor.messenger.network.IncomingMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each incoming message to the repository, then re-runs [ChatListViewModel.observeChats].
 */
class IncomingMessageCollector2(
    private val context: ChatListViewModel,
) : FlowCollector<IncomingMessage> {
    override suspend fun emit(value: IncomingMessage) {
        // Handled before observeChats, so the refreshed list can include this message.
        context.repository.handleIncoming(value, null)
        context.observeChats()
    }
}
