/*
 * Writes the captured guest state into a Compose MutableState, so composables reading that state
 * recompose with the new value.
 */
package app.chat.ui

import com.bratenor.messenger.network.helper.HelpInviteController
import androidx.compose.runtime.MutableState

class SetGuestStateAction(
    private val state: HelpInviteController.GuestState,
    private val stateHolder: MutableState<HelpInviteController.GuestState>,
) : Function0<Unit> {
    override fun invoke() {
        this.stateHolder.value = this.state
    }
}
