package app.chat3

import androidx.lifecycle.viewModelScope
import java.math.BigDecimal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.wallet3.WalletTx

// The wallet screen's send flow over SendViewModel's state (app.wallet2.WalletScreen's calls).

/** SendViewModel's companion: nothing is read from it. */
class SendViewModelCompanion

/** The model's state under the name its Kotlin code uses. */
internal val SendViewModel._state: MutableStateFlow<WalletUiState> get() = state

/** The state with the named fields changed; the Java class has only its masked static copy. */
fun WalletUiState.copy(
    assets: List<WalletAsset>? = this.assets, totalUsd: BigDecimal? = this.totalUsd, history: List<WalletTx>? = this.history,
    names: Map<String, String> = this.names, loading: Boolean = this.loading, error: String? = this.error,
    historyFailed: Boolean = this.historyFailed, showSend: Boolean = this.showSend, sendPending: Boolean = this.sendPending,
    lastTxHash: String? = this.lastTxHash, lastTxError: String? = this.lastTxError, revokePending: Boolean = this.revokePending,
    revokeResult: ItemReaction? = this.revokeResult, confirming: Boolean = this.confirming,
) = WalletUiState(address, assets, totalUsd, history, names, loading, error, historyFailed, showSend, sendToken, sendTo,
    sendAmount, sendRiskAccepted, sendPending, lastTxHash, lastTxError, showAddToken, addTokenAddr, addTokenPending,
    addTokenFailed, revokePending, revokeResult, confirming)

/** An operation's outcome as its callers build it: the text, the string resource that shows it, and whether it failed. */
fun OpResult(msgRes: String, arg: Int, isError: Boolean) = ItemReaction(msgRes, arg, isError)

/** Shows [hash] in the copy dialog; null closes it. */
fun SendViewModel.reveal(hash: String?) = _state.update { it.copy(lastTxHash = hash, lastTxError = null) }

fun SendViewModel.closeSend() = _state.update { it.copy(showSend = false, confirming = false) }

fun SendViewModel.askConfirm(open: Boolean) = _state.update { it.copy(confirming = open) }

fun SendViewModel.fail(error: String) = _state.update { it.copy(lastTxHash = null, lastTxError = error) }

/** Sends the amount of the send token to the recipient; the hash or the error is then shown, and balances reload. */
fun SendViewModel.broadcast(st: WalletUiState) {
    val to = sendRequest(st) ?: return
    val amount = st.toUnits(st.sendAmount) ?: return
    _state.update { it.copy(sendPending = true, lastTxHash = null, lastTxError = null) }
    viewModelScope.launch(Dispatchers.IO) {
        // sendToken hands a token without a contract (ETH) to sendEth.
        repository.sendToken(st.sendToken, to, amount, null)
            .onSuccess { hash ->
                _state.update { it.copy(sendPending = false, confirming = false, showSend = false, lastTxHash = hash) }
                loadAccountState()
            }
            .onFailure { e -> _state.update { it.copy(sendPending = false, confirming = false, lastTxError = e.message ?: e.toString()) } }
    }
}
