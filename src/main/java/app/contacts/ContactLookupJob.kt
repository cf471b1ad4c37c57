/*
 * Verifies a public key through the repository and reports one message to callback, with false on
 * success and true on failure. On success it also marks the key accepted in AntiSpam and fills
 * successFormat with an abbreviated key.
 */
package app.contacts

import app.chat.AntiSpam
import app.chat2.ChatRepository
import kotlin.coroutines.cancellation.CancellationException

internal class ContactLookupJob(
    private val client: ChatRepository,
    private val pubkey: String,
    private val callback: (String, Boolean) -> Unit,
    private val successFormat: String,
    private val notFoundMessage: String?,
    private val errorFormat: String?
) {
    suspend operator fun invoke() {
        runCatching { client.verifyUserKey(pubkey) }
            .onSuccess {
                AntiSpam.markAccepted(client.context, pubkey)
                // Keeps the first six and last four characters, so "abcdef0123456789" becomes
                // "abcdef…6789".
                val short = "${pubkey.take(6)}…${pubkey.takeLast(4)}"
                callback(String.format(successFormat, short), false)
            }
            .onFailure { err ->
                if (err is CancellationException) throw err
                // Cancellation is rethrown above. Other errors get notFoundMessage when their text
                // contains 404. Otherwise they get errorFormat filled with the text, or the bare
                // text if there is no format, with "error" standing in for a blank message.
                val msg = err.message ?: ""
                val display = if (notFoundMessage != null && msg.contains("404")) {
                    notFoundMessage
                } else {
                    errorFormat?.let {
                        String.format(it, if (msg.isBlank()) "error" else msg)
                    } ?: if (msg.isBlank()) "error" else msg
                }
                callback(display, true)
            }
    }
}
