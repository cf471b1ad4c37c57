/*
 * Registers the onboarding username with the mnemonic store, with an optional invite code, and
 * maps each outcome onto the UI state: success logs in, an already registered name falls back to
 * wallet sign-in, invite errors set inviteRequired, and other errors are shown scrubbed.
 */
package app.chat3

import com.bratenor.messenger.network.NodeLabel

suspend fun OnboardingViewModel.register() {
    val s = uiState.value
    // A blank code is rejected locally when an invite is required, before loading is set.
    if (s.inviteRequired && s.inviteCode.isBlank()) {
        uiState.value = s.copy(
            error = "invite_code_required",
        )
        return
    }
    uiState.value = s.copy(loading = true, error = null)
    // A blank code is sent as null, so the store gets no invite.
    val inviteParam = if (s.inviteCode.isBlank()) null else s.inviteCode
    mnemonicStore.register(s.username, inviteParam)
        .onSuccess {
            uiState.value = uiState.value.copy(loading = false, isLoggedIn = true)
        }
        .onFailure { e ->
            when {
                // Matched by substring, unlike the exact invite messages checked below.
                e.message?.contains("already registered") == true ->
                    mnemonicStore.signInWithWallet()
                        .onSuccess {
                            uiState.value = uiState.value.copy(loading = false, isLoggedIn = true)
                        }
                        .onFailure { signErr ->
                            uiState.value = uiState.value.copy(loading = false, error = signErr.message?.let { NodeLabel.scrub(it) } ?: "login_failed")
                        }
                e.message == "invite_required" ->
                    uiState.value = uiState.value.copy(loading = false, error = "invite_mode_hint", inviteRequired = true)
                e.message == "invite_invalid" ->
                    uiState.value = uiState.value.copy(loading = false, error = "invite_invalid", inviteRequired = true)
                else ->
                    uiState.value = uiState.value.copy(loading = false, error = e.message?.let { NodeLabel.scrub(it) } ?: "register_failed")
            }
        }
}
