/*
 * Starts one of two retry routines in the view model's scope, picked by an integer fixed at
 * construction, and hands onDone to either one.
 */
package app.chat4

import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel2
import app.chat3.PeerRetryTask
import app.chat3.retrySession2
import app.core.startCoroutine

private class DoneActionCallback(
    private val _operationId: Int,
    private val viewModel: ChatViewModel2,
    private val onDone: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Id 0 calls retrySession2, and every other value runs PeerRetryTask.
        when (_operationId) {
            0 ->
                startCoroutine(viewModel.viewModelScope) { viewModel.retrySession2(onDone) }
            else ->
                startCoroutine(viewModel.viewModelScope) { PeerRetryTask(onDone, viewModel)() }
        }
    }
}
