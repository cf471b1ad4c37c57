package app.chat3

import app.core.ComposeHelpers

/**
 * Checks, after a short wait, whether the entered username is available and
 * stores the answer if the username has not changed in the meantime.
 */
internal class PeerStatusChecker(
    private val owner: AccountViewModel,
    private val peerAddress: String
) {
    suspend operator fun invoke() {
        ComposeHelpers.awaitDelay(2000)
        val result = owner.authManager.checkUsername(peerAddress)
        // Compared after trimming, so a peerAddress with surrounding spaces never matches and the
        // answer is dropped.
        val isCurrent = owner.state.value.username.trim() == peerAddress
        if (!isCurrent) return
        val nextCheck = when (result) {
            // A null answer from checkUsername counts as available, not as an error.
            true, null -> UsernameCheck.Available
            false -> UsernameCheck.Taken
        }
        owner.state.value = owner.state.value.copy(usernameCheck = nextCheck)
    }
}
