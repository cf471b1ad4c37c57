/*
 * Two-argument function object whose reference metadata names a ChatViewModel2 method chosen by
 * kind. Kind 0 checks and encodes audio bytes with a duration and then sends them; any other kind
 * cleans the poll options and asks for the poll to be created.
 */
package app.chat4

import android.util.Base64
import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel2
import app.chat3.copy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlin.jvm.internal.FunctionReference

/**
 * Reference to [ChatViewModel2.sendVoiceMessage] (kind 0) or [ChatViewModel2.sendPoll] (kind 1),
 * with both bodies spelled out in [invoke].
 */
internal class VoiceAndPollCallback(
    receiver: ChatViewModel2,
    private val kind: Int
) : FunctionReference(
    2,
    receiver,
    ChatViewModel2::class.java,
    if (kind != 1) "sendVoiceMessage" else "sendPoll",
    if (kind != 1) "sendVoiceMessage([BI)V" else "sendPoll(Ljava/lang/String;Ljava/util/List;)V",
    0
), (Any?, Any?) -> Any? {

    override fun invoke(first: Any?, second: Any?) {
        when (kind) {
            0 -> {
                val bytes = first as ByteArray
                val duration = (second as Number).toInt()
                val viewModel = this.receiver as ChatViewModel2
                // Empty audio, or a duration of zero or less, is dropped without setting an error.
                if (bytes.isNotEmpty() && duration > 0) {
                    val uiState = viewModel.chatState
                    // 1048576 is 1024 × 1024; larger input gets an error before any encoding.
                    if (bytes.size > 1048576) {
                        uiState.update { it.copy(error = "Voice message too large") }
                    } else {
                        val encoded = "rf-voice-v1:" + duration + ":" + Base64.encodeToString(bytes, Base64.NO_WRAP)
                        // Base64 turns n bytes into 4·⌈n/3⌉ characters. So 135000 bytes already
                        // give 180000 characters, and the prefix pushes the total past this limit.
                        if (encoded.length > 180000) {
                            uiState.update { it.copy(error = "Voice message too long") }
                        } else {
                            // The reply id must be read here, before the update below clears
                            // replyingTo.
                            val replyId = uiState.value.replyingTo?.messageId
                            uiState.update { it.copy(sending = true, replyingTo = null) }
                            viewModel.viewModelScope.launch {
                                viewModel.sendEncodedMessage(encoded, replyId)
                            }
                        }
                    }
                }
            }
            else -> {
                val question = first as String
                val options = second as List<String>
                val viewModel = this.receiver as ChatViewModel2
                // Options are trimmed and blanks dropped: [" A ", "", "B"] becomes ["A", "B"],
                // which is enough for a poll. The question is only checked, not trimmed.
                val cleaned = options.map { it.trim() }.filter { !it.isBlank() }
                if (!question.isBlank() && cleaned.size >= 2) {
                    viewModel.viewModelScope.launch {
                        viewModel.createPoll(question, cleaned)
                    }
                }
            }
        }
    }
}
