/*
 * Deletes the given messages for everyone by looking up each id on the IO dispatcher and sending a
 * delete envelope to the peer for outgoing ones. Ids that may go are collected and handed to
 * LocalDeleteTask, and sends that throw are counted and reported as a localized error in
 * chatState.
 */
package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import androidx.lifecycle.viewModelScope
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles deleting messages for everyone.
 * Sends a delete notice to the peer for each outgoing message, deletes the
 * messages locally and reports when a notice could not be sent.
 */
internal class ChatDeleteForEveryoneTask(
    private val viewModel: ChatViewModel,
    private val messageIds: List<String>
) {
    suspend operator fun invoke() {
        val dao = AppDatabase.getInstance(viewModel.context).messageDao()
        val deletedIds = mutableListOf<String>()
        var failedCount = 0
        for (id in messageIds) {
            val outgoingFlag = withContext(Dispatchers.IO) {
                RecordFetcher(dao, id).fetch()
            }
            // An id whose fetch returns null is skipped entirely, so it is neither sent, deleted
            // nor counted as failed.
            if (outgoingFlag == null) continue
            // While isTyping is true, an outgoing message skips the notice and falls to the else
            // branch, so it is removed locally only.
            if (outgoingFlag.isOutgoing && !viewModel.isTyping.value) {
                try {
                    val repository = viewModel.messageSender
                    repository.deliverEnvelope(
                        viewModel.socket, viewModel.peerId, "rf-delete-v1:$id"
                    )
                    // The id is added only after deliverEnvelope returns, so a message whose send
                    // throws stays in local storage.
                    deletedIds.add(id)
                } catch (failure: Throwable) {
                    failedCount++
                }
            } else {
                deletedIds.add(id)
            }
        }
        if (deletedIds.isNotEmpty()) {
            // This is launched, not awaited, so local deletion may finish after the error is set.
            // For example, with three ids and one failed send, two are deleted and failedCount is
            // 1.
            viewModel.viewModelScope.launch { LocalDeleteTask(viewModel, deletedIds)() }
        }
        if (failedCount > 0) {
            val errorMessage = viewModel.context.getString(R.string.chat_delete_everyone_failed)
            viewModel.chatState.update { current ->
                current.copy(error = errorMessage)
            }
        }
    }
}
