package app.chat3

import kotlinx.coroutines.delay

/**
 * Checks, after a short wait, whether the entered username is available and
 * stores the answer if the username has not changed in the meantime.
 */
internal class PeerStatusChecker(
    private val owner: OnboardingViewModel,
    private val peerAddress: String
) {
    suspend operator fun invoke() {
        delay(2000)
        val result = owner.mnemonicStore.checkUsername(peerAddress)
        // Compared after trimming, so a peerAddress with surrounding spaces never matches and the
        // answer is dropped.
        val isCurrent = owner.uiState.value.username.trim() == peerAddress
        if (!isCurrent) return
        val nextCheck = when (result) {
            // A null answer from checkUsername counts as available, not as an error.
            true, null -> UsernameCheck.Available
            false -> UsernameCheck.Taken
        }
        owner.uiState.value = owner.uiState.value.copy(usernameCheck = nextCheck)
    }
}
