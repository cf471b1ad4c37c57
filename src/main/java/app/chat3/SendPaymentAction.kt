package app.chat3

import app.wallet3.KeyPairHolder
import com.bratenor.messenger.data.PaymentMessage
import com.bratenor.messenger.network.NodeLabel
import java.math.BigInteger
import kotlinx.coroutines.flow.update

/**
 * Sends a token payment to the current peer, then posts a payment message
 * into the chat.
 *
 * Flow:
 *  1. `draftStore.sendToken` does the transfer. On failure → `payError`
 *     populated, return.
 *  2. The payment form is cleared.
 *  3. The payment message carrying the resulting `txHash` is delivered;
 *     a failed delivery is ignored because the transfer has already settled.
 */
internal class SendPaymentAction(
    private val viewModel: ChatViewModel2, private val recipient: KeyPairHolder, private val amount: BigInteger, private val uiState: ChatUiState
) {
    suspend operator fun invoke() {
        val result = viewModel.draftStore.sendToken(
            token = recipient,
            to = viewModel.peerId,
            amount = amount,
            nonce = null,
        )
        result.onFailure { err ->
            val rawMsg = err.message
            // Scrub node labels from the error before storing it in UI state.
            val userMsg = rawMsg?.let { NodeLabel.scrub(it) } ?: "Ошибка перевода"
            viewModel.chatState.update { it.copy(payPending = false, payError = userMsg) }
            return
        }
        // This cannot throw, because the failure case returned above.
        val txHash = result.getOrThrow()
        // The decimal wei value; for example, 1.5 tokens with 18 decimals is sent as
        // "1500000000000000000".
        val amountWei = amount.toString()
        // Token and note come from the uiState passed in, not from chatState, because chatState's
        // form fields are cleared below.
        val tokenCopy = uiState.payToken
        // A blank note is sent as null rather than as whitespace.
        val noteCopy = uiState.payNote.takeIf { it.isNotBlank() }
        val json = PaymentMessage(amountWei, tokenCopy, txHash, noteCopy)
        // UI cleanup happens before envelope delivery — the payment has
        // settled, so the form should not keep stale state.
        viewModel.chatState.update { it.copy(showPaySheet = false, payAmount = "", payNote = "", payPending = false, payError = null) }
        // Best-effort envelope delivery; a failure is ignored.
        runCatching {
            val payJson = PaymentMessage.json.encodeToString(PaymentMessage.serializer(), json)
            viewModel.messageSender.deliverEnvelope(viewModel.socket, viewModel.peerId, payJson)
        }
    }
}
