package app.chat3

/**
 * Asks the node whether registration needs an invite code and records the
 * answer in the onboarding state. Failures leave the state unchanged.
 */
suspend fun OnboardingViewModel.submitInvite() {
    try {
        val status = mnemonicStore.fetchNodeStatus()
        // Any status other than exactly "invite" marks the invite code as not required.
        uiState.value = uiState.value.copy(
            inviteRequired = status == "invite",
        )
    } catch (_: Exception) {
        // best-effort: keep the current state
    }
}
