/*
 * Bridges a four-argument UI callback to chatViewModel by casting the arguments by position. Kind
 * 0 passes them straight to sendAttachments; other kinds start a PressBotButtonCoroutine.
 */
package app.chat4

import app.chat3.AttachmentItem
import app.chat3.ChatViewModel2
import app.chat3.PressBotButtonCoroutine
import app.core.ta_2
import androidx.lifecycle.viewModelScope
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * kind 0 sends a single attachment, any other kind presses a bot keyboard button.
 */
class SendMessageLambda(
    val chatViewModel: ChatViewModel2,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (kind) {
            0 -> {
                val b = p1 as ByteArray
                val m = p2 as String
                val n = p3 as String
                val k = p4 as String?  // may be null

                chatViewModel.sendAttachments(listOf(AttachmentItem(m, b, n, k)))
            }
            else -> {
                val kbId = p1 as String
                val data = p2 as String
                val bot = p3 as String
                val msgId = p4 as String

                // A blank bot id falls back to the current peer.
                val bid = if (bot.isBlank())
                    chatViewModel.peerId
                else bot

                // The coroutine gets the resolved bot id, keyboard id, data and message id in that
                // order, which differs from the order of the arguments. It is handed to ta_2.F
                // with the view model's scope.
                ta_2.F(
                    chatViewModel.viewModelScope,
                    null,
                    0,
                    PressBotButtonCoroutine(chatViewModel, bid, kbId, data, msgId) as Function2<CoroutineScope, Continuation<Unit>, Any?>,
                    3
                )
            }
        }
    }
}
