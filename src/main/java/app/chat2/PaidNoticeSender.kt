/*
 * Delivers a notice text to one recipient as an envelope through ChatRepository over the socket,
 * without ever throwing to the caller.
 */
package app.chat2

import android.util.Log
import com.bratenor.messenger.network.WebSocketManager

class PaidNoticeSender(
    private val repository: ChatRepository,
    private val socket: WebSocketManager,
    private val recipient: String,
    private val noticeText: String,
) {
    suspend operator fun invoke() {
        // Any failure is only logged, showing just the first 8 characters of the recipient and the
        // error message.
        runCatching {
            repository.deliverEnvelope(
                ws = socket,
                to = recipient,
                plaintext = noticeText,
            )
        }.onFailure { error ->
            Log.w(
                "ChatRepository",
                "paid notice to ${recipient.take(8)}… failed: ${error.message}",
            )
        }
    }
}
