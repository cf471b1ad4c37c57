package app.chat3

/** Kotlin callers change an [AuthUiState] by name, as with a data class; any field left out stays. */
fun AuthUiState.copy(
    step: AuthStep = this.step,
    mnemonic: String = this.mnemonic,
    importInput: String = this.importInput,
    verifyInputs: Map<Int, String> = this.verifyInputs,
    verifyIndices: List<Int> = this.verifyIndices,
    username: String = this.username,
    usernameCheck: UsernameCheck = this.usernameCheck,
    ethAddress: String? = this.ethAddress,
    hasWallet: Boolean = this.hasWallet,
    loading: Boolean = this.loading,
    error: String? = this.error,
    isLoggedIn: Boolean = this.isLoggedIn,
    inviteRequired: Boolean = this.inviteRequired,
    inviteCode: String = this.inviteCode,
): AuthUiState = AuthUiState(
    step, mnemonic, importInput, verifyInputs, verifyIndices, username, usernameCheck, ethAddress, hasWallet,
    loading, error, isLoggedIn, inviteRequired, inviteCode,
)
