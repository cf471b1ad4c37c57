/*
 * Handles four two-argument chat events, chosen by kind: sending a recorded round video, drawing
 * one button, sending a sticker, and voting in a poll. Arguments arrive as Any? and are cast in
 * each branch, so a wrong type throws ClassCastException. The two send paths read the reply target
 * from chatState and clear it before launching the send in viewModelScope. The pending reply is
 * therefore consumed whatever the send later does.
 */
package app.chat4

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel
import app.chat3.PendingUpload
import java.util.UUID
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MessageMediaHandler(
    private val viewModel: ChatViewModel,
    private val kind: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val bytes = first as ByteArray
                val videoSeconds = (second as Number).toInt()
                // Empty recordings and non-positive durations are dropped with no message.
                // Anything above 8 * 1024 * 1024 = 8,388,608 bytes is rejected with an error in
                // chatState instead.
                if (bytes.isEmpty() || videoSeconds <= 0) return
                if (bytes.size > 8 * 1024 * 1024) {
                    viewModel.chatState.update { it.copy(error = "Round video too large") }
                    return
                }
                // The reply id is read before replyingTo is cleared below; with the order reversed
                // it would always be null.
                val replyToId = viewModel.chatState.value.replyingTo?.messageId
                // Example: a 12-second clip is named nora-round-12.mp4.
                val fileName = "nora-round-$videoSeconds.mp4"
                val pendingId = UUID.randomUUID().toString()
                // The id returned by addPendingMessage, not the random pendingId, keys the upload
                // job and is passed to sendRoundVideo.
                val pendingMessageId = viewModel.addPendingMessage(
                    PendingUpload(
                        id = pendingId,
                        fileName = fileName,
                        mimeType = "video/mp4",
                        fileSize = bytes.size.toLong(),
                    )
                )
                viewModel.chatState.update { it.copy(replyingTo = null) }
                // Started only after the job is registered, so it can be cancelled by its pending id
                val job = viewModel.viewModelScope.launch(start = CoroutineStart.LAZY) {
                    viewModel.sendRoundVideo(pendingMessageId, replyToId, bytes, fileName, videoSeconds)
                }
                viewModel.uploadJobs[pendingMessageId] = job
                job.start()
            }
            1 -> {
                val composer = first as Composer
                // The bypass happens only when second and 0xb equals 2 and composer.G() returns
                // true. Otherwise bi.a_2.p gets a ChatViewModelAction of kind 2 and
                // ChatButtonLambdas.slot04.
                if (((second as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as ComposerImpl
                    if (composerImpl.G()) {
                        composerImpl.V()
                        return
                    }
                }
                bi.a_2.p(
                    ChatViewModelAction(viewModel, 2),
                    null, false, null, null, null, null, null, null,
                    ChatButtonLambdas.slot04,
                    composer,
                    805306368,
                    510,
                )
            }
            2 -> {
                val pack = first as String
                val sticker = second as String
                // Example: pack cats and sticker wave give rf-sticker-v1:cats:wave.
                val command = "rf-sticker-v1:$pack:$sticker"
                val replyToId = viewModel.chatState.value.replyingTo?.messageId
                // isSending is raised and the reply cleared before the send coroutine starts.
                viewModel.chatState.update { it.copy(isSending = true, replyingTo = null) }
                viewModel.viewModelScope.launch {
                    viewModel.sendMessage(command, replyToId)
                }
            }
            else -> {
                val id = first as String
                val idx = (second as Number).toInt()
                // The vote goes straight to the repository without touching chatState.
                viewModel.viewModelScope.launch {
                    viewModel.repository.votePoll(id, idx)
                }
            }
        }
    }
}
