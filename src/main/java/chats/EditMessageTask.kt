package chats

import app.chat3.ChatViewModel2
import app.chat3.editMessage
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** The send of an open edit, as CaseLambda kind 18 launches it: the chat model's editMessage. */
class EditMessageTask(
    private val viewModel: ChatViewModel2,
    private val messageId: String,
    private val newText: String,
    completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.editMessage(messageId, newText)
}
