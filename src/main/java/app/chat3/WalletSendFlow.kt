package app.chat3

import androidx.lifecycle.viewModelScope
import java.math.BigDecimal
import java.math.BigInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.chat3.revokeKey as revokeKeyTask
import app.wallet3.KeyPairHolder
import app.wallet3.WalletTx

// The wallet screen's send flow over SendViewModel's state (app.wallet2.WalletScreen's calls).

/** SendViewModel's companion: nothing is read from it. */
class SendViewModelCompanion

/** The model's state under the name its Kotlin code uses. */
internal val SendViewModel._state: MutableStateFlow<WalletUiState> get() = state

/**
 * The state with the named fields changed; the Java class has only its masked static copy. The first commit's
 * Kotlin callers name two fields otherwise: riskAccepted (sendRiskAccepted) and sendError (lastTxError).
 */
fun WalletUiState.copy(
    assets: List<WalletAsset>? = this.assets, totalUsd: BigDecimal? = this.totalUsd, history: List<WalletTx>? = this.history,
    names: Map<String, String> = this.names, loading: Boolean = this.loading, error: String? = this.error,
    historyFailed: Boolean = this.historyFailed, showSend: Boolean = this.showSend, sendTo: String = this.sendTo,
    sendAmount: String = this.sendAmount, riskAccepted: Boolean = this.sendRiskAccepted, sendPending: Boolean = this.sendPending,
    lastTxHash: String? = this.lastTxHash, sendError: String? = this.lastTxError, showAddToken: Boolean = this.showAddToken,
    addTokenAddr: String = this.addTokenAddr, addTokenPending: Boolean = this.addTokenPending,
    addTokenFailed: Boolean = this.addTokenFailed, revokePending: Boolean = this.revokePending,
    revokeResult: ItemReaction? = this.revokeResult, confirming: Boolean = this.confirming,
) = WalletUiState(address, assets, totalUsd, history, names, loading, error, historyFailed, showSend, sendToken, sendTo,
    sendAmount, riskAccepted, sendPending, lastTxHash, sendError, showAddToken, addTokenAddr, addTokenPending,
    addTokenFailed, revokePending, revokeResult, confirming)

/** The send form's token, its risk acceptance, a pending token add and a token's balance under the first commit's Kotlin names. */
val WalletUiState.token: KeyPairHolder get() = sendToken
val WalletUiState.riskAccepted: Boolean get() = sendRiskAccepted
val WalletUiState.addingToken: Boolean get() = addTokenPending
fun WalletUiState.balanceOf(token: KeyPairHolder): BigInteger? = unitsOf(token)

/** An operation's outcome as its callers build it: the text, the string resource that shows it, and whether it failed. */
fun OpResult(msgRes: String, arg: Int, isError: Boolean) = ItemReaction(msgRes, arg, isError)

/** Shows [hash] in the copy dialog; null closes it. */
fun SendViewModel.reveal(hash: String?) = _state.update { it.copy(lastTxHash = hash, sendError = null) }

fun SendViewModel.closeSend() = _state.update { it.copy(showSend = false, confirming = false) }

/** The add-token form's cancel. */
fun SendViewModel.closeAddToken() = _state.update { it.copy(showAddToken = false, addTokenFailed = false) }

fun SendViewModel.askConfirm(open: Boolean) = _state.update { it.copy(confirming = open) }

fun SendViewModel.fail(error: String) = _state.update { it.copy(lastTxHash = null, sendError = error) }

/** Sends the amount of the send token to the recipient; the hash or the error is then shown, and balances reload. */
fun SendViewModel.broadcast(st: WalletUiState) {
    val to = sendRequest(st) ?: return
    val amount = st.toUnits(st.sendAmount) ?: return
    _state.update { it.copy(sendPending = true, lastTxHash = null, sendError = null) }
    viewModelScope.launch(Dispatchers.IO) {
        // sendToken hands a token without a contract (ETH) to sendEth.
        repository.sendToken(st.sendToken, to, amount, null)
            .onSuccess { hash ->
                _state.update { it.copy(sendPending = false, confirming = false, showSend = false, lastTxHash = hash) }
                loadAccountState()
            }
            .onFailure { e -> _state.update { it.copy(sendPending = false, confirming = false, sendError = e.message ?: e.toString()) } }
    }
}

/** Starts the revocation (WalletRevokeHandler's revokeKey); the Revoke button stays off while it runs. */
fun SendViewModel.revoke() {
    _state.update { it.copy(revokePending = true, revokeResult = null) }
    viewModelScope.launch(Dispatchers.IO) { revokeKeyTask() }
}
