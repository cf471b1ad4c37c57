/*
 * Runs the wallet's button actions against SendViewModel state, with kind picking the action:
 * start adding a token, close the add-token form, hide the send dialog, fill in the maximum
 * amount, submit a send, refresh, or open the add-token form. Network work goes to AddTokenTask or
 * SendTask on the IO dispatcher inside viewModelScope.
 */
package app.wallet2

import androidx.lifecycle.viewModelScope
import app.wallet3.formatUnits as formatAmount
import app.wallet.AddTokenTask
import app.wallet.SendTask
import app.chat3.SendViewModel
import app.chat3._state
import app.chat3.balanceOf
import app.chat3.closeAddToken
import app.chat3.copy
import app.chat3.riskAccepted
import app.chat3.token
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class SendFlowAction(
    private val kind: Int,
    private val receiver: SendViewModel
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val address = receiver._state.value.addTokenAddr
                // Pending is set before the launch, so the button turns into an ellipsis before
                // the task can finish.
                receiver._state.update { it.copy(addTokenPending = true, addTokenFailed = false) }
                receiver.viewModelScope.launch(Dispatchers.IO, block = AddTokenTask(receiver, address))
            }

            1 -> receiver.closeAddToken()

            2 -> receiver._state.update { it.copy(showSend = false) }

            3 -> {
                val walletUiState = receiver._state.value
                // Fills the amount with the full balance of the selected token, formatted at its
                // own decimals. Nothing happens when the balance is unknown or zero, or when the
                // token has no contract.
                val amount = walletUiState.balanceOf(walletUiState.token)
                if (amount != null) {
                    val token = walletUiState.token
                    if (token.contract != null && amount.signum() > 0) {
                        receiver._state.update {
                            it.copy(sendAmount = formatAmount(amount, token.decimals, token.decimals))
                        }
                    }
                }
            }

            4 -> {
                val walletUiState = receiver._state.value
                // A null parse result marks the amount field with the "amount" error, and nothing
                // is sent.
                val amount = SendViewModel.parseAmount(walletUiState)
                if (amount == null) {
                    receiver._state.update { it.copy(sendError = "amount") }
                } else if (SendViewModel.resolveRecipient(walletUiState) == null || walletUiState.riskAccepted) {
                    // A flagged transfer only goes out once the risk has been accepted.
                    receiver._state.update {
                        // lastTxHash is cleared so the previous transaction hash is not shown
                        // while this send is pending.
                        it.copy(
                            sendPending = true,
                            lastTxHash = null,
                            sendError = null
                        )
                    }
                    receiver.viewModelScope.launch(
                        Dispatchers.IO,
                        block = SendTask(receiver, walletUiState, amount)
                    )
                }
            }

            5 -> receiver.refresh()
            else -> receiver._state.update {
                it.copy(showAddToken = true, addTokenAddr = "", addTokenFailed = false)
            }
        }
    }
}
