package app.chat3

import app.chat2.MessageLoader
import app.wallet.Identity
import app.core.CloseHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf

/**
 * Builds the message flow for the peer and collects it.
 * Without an own address the flow only emits an empty list.
 */
internal class PeerInfoLoader(
    private val viewModel: ChatViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val repository = viewModel.messageSender
        val peerId = viewModel.peerId
        val ethAddress = Identity.getEthAddress(repository.context)
        // With no own address no MessageLoader is created; the same collector still receives one
        // empty list.
        val flow = if (ethAddress == null) {
            flowOf(emptyList())
        } else {
            flow(MessageLoader(repository, peerId, ethAddress))
        }
        // Both branches feed the same collector with the caller's scope.
        CloseHelper.collect(flow, MuteContinuation(viewModel, scope))
    }
}
