/*
 * Suspends until an issued invite's expiresAt time passes, then sets the shared state to true.
 */
package app.settings

import androidx.compose.runtime.MutableState
import com.bratenor.messenger.network.helper.HelpInviteController
import kotlinx.coroutines.delay

class InviteExpiryCoroutine(
    private val invite: HelpInviteController.HostState,
    private val state: MutableState<Any>
) {
    suspend fun run() {
        // The invite must be Issued, or this cast throws; an expiry already past skips the wait.
        val remaining = (invite as HelpInviteController.HostState.Issued).expiresAt - System.currentTimeMillis()
        if (remaining > 0) {
            delay(remaining)
        }
        state.value = true
    }
}
