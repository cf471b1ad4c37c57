/*
 * A no-argument callback that writes its fixed host state into the shared MutableState each time
 * it runs, so composables reading that state recompose.
 */
package app.chat.ui

import androidx.compose.runtime.MutableState
import com.bratenor.messenger.network.helper.HelpInviteController

class SetHostStateAction(
    private val state: HelpInviteController.HostState,
    private val stateHolder: MutableState<HelpInviteController.HostState>,
) : () -> Unit {
    override fun invoke() { stateHolder.value = state }
}
