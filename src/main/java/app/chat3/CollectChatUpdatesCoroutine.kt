package app.chat3

import app.chat.CombinedFlow
import app.chat.TypingStateStore
import kotlinx.coroutines.CoroutineScope

class CollectChatUpdatesCoroutine(
    private val viewModel: ChatViewModel2
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The peer id is passed lowercased.
        val flow = CombinedFlow(
            0,
            TypingStateStore.states,
            viewModel.peerId.lowercase()
        )
        // Suspends for as long as the flow keeps emitting.
        flow.collect(IncomingMessageCollector(viewModel, 1))
    }
}
