/*
 * Launches a coroutine in the view model's scope for a chat entry's peer address. Kind 0 runs
 * SendMessageJob, and any other kind runs PeerDeleteTask.
 */
package app.chat5

import androidx.lifecycle.viewModelScope
import app.chat3.ChatListViewModel
import app.chat3.ChatListEntry
import app.chat3.SendMessageJob
import app.chat3.PeerDeleteTask
import kotlinx.coroutines.launch

class GroupCoroutineLauncher(
    private val viewModel: ChatListViewModel,
    private val group: ChatListEntry,

    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        // The address is read before launching, so the coroutine gets the value as it was when
        // invoke ran.
        val address = group.peerAddress
        when (kind) {
            0 -> {
                this.viewModel.viewModelScope.launch { SendMessageJob(viewModel, address)() }
            }
            else -> {
                this.viewModel.viewModelScope.launch { PeerDeleteTask(viewModel, address)() }
            }
        }
    }
}
