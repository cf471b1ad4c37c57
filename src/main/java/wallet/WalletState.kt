package wallet

import app.chat3.ItemReaction
import app.chat3.WalletUiState

/** The wallet screen's state under account.WalletScreen's name: SendViewModel's WalletUiState. */
typealias WalletState = WalletUiState

// account.WalletScreen's names for the state's fields.
val WalletState.assetsLoading: Boolean get() = loading
val WalletState.networkError: String? get() = error
val WalletState.lastSentHash: String? get() = lastTxHash
val WalletState.addressLabels: Map<String, String> get() = names
val WalletState.revoking: Boolean get() = revokePending
val WalletState.status: ItemReaction? get() = revokeResult
val WalletState.showSendDialog: Boolean get() = showSend
val WalletState.showConfirmSend: Boolean get() = confirming
val ItemReaction.messageRes: Int get() = msgRes
