package app.wallet

import app.chat3.SendViewModel
import app.chat3.WalletUiState
import app.chat3._state
import app.chat3.copy
import app.chat3.exchange
import app.chat3.loadState
import java.math.BigInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/** The send button's task (SendFlowAction kind 4): the transfer goes out through [exchange]; the send is then no longer pending. */
class SendTask(private val receiver: SendViewModel, private val state: WalletUiState, private val amount: BigInteger) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            receiver.exchange(state, amount)
        } finally {
            receiver._state.update { it.copy(sendPending = false) }
        }
    }
}

/** The add-token button's task (SendFlowAction kind 0): the contract at [address] is looked up and saved by [loadState]. */
class AddTokenTask(private val receiver: SendViewModel, private val address: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = receiver.loadState(address)
}
