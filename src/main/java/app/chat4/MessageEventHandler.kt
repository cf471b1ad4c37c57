/*
 * Acts as a one-argument callback whose expected argument type depends on kind: a MessageEntity
 * for kind 0, a ForwardCandidate otherwise; a wrong type throws on the cast.
 */
package app.chat4

import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel2
import app.chat3.ForwardCandidate
import app.chat3.ForwardMessageAction
import app.chat3.PinMessageLambda
import app.chat3.copy
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Handles a message entity (kind 0) or forwards the pending message to the chosen peer (otherwise). */
internal class MessageEventHandler(
    private val kind: Int,
    private val viewModel: ChatViewModel2,
) : Function1<Any?, Unit> {
    override fun invoke(arg0: Any?) { when (kind) {
        0 -> { val msg = arg0 as MessageEntity; viewModel.viewModelScope.launch { PinMessageLambda(viewModel, msg) } }
        else -> { val fwd = arg0 as ForwardCandidate; val peer = fwd.peerAddress; val hState = viewModel.chatState
        // With no pending forward source it returns unchanged; otherwise it clears source and
        // candidates before launching, so a repeated tap finds null and forwards nothing.
        val src = hState.value.forwardSource ?: return; hState.update { it.copy(forwardSource = null, forwardCandidates = emptyList()) }
        viewModel.viewModelScope.launch { ForwardMessageAction(src, viewModel, peer)() } } }
    }
}
