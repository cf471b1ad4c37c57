/*
 * Sends the wallet's chosen token amount to its recipient; on success it clears the send form,
 * records the transaction hash and reloads account state after four seconds, and on failure it
 * stores a scrubbed error message.
 */
package app.chat3

import app.chat3.SendViewModel as SendRegistry
import com.bratenor.messenger.network.NodeLabel
import java.math.BigInteger
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun SendRegistry.exchange(
    wallet: WalletUiState,
    amount: BigInteger,
) {
    repository.sendToken(wallet.sendToken, wallet.sendTo, amount, null)
        .onSuccess { txHash ->
            mutableState.update {
                it.copy(
                    sendTo = "",
                    sendAmount = "",
                    lastTxHash = txHash,
                )
            }
            delay(4000)
            loadAccountState()
        }
        .onFailure { e ->
            mutableState.update {
                // Falls back to "send" when the error has no message.
                it.copy(
                    sendError = e.message?.let { message -> NodeLabel.scrub(message) } ?: "send",
                )
            }
        }
}
