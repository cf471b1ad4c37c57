/*
 * Saves an attachment by calling ChatMediaUi.saveAttachment with the stored context and message,
 * suspending until it returns.
 */
package app.chat.ui

import android.content.Context
import app.chat.AttachmentMessage
import app.core.ChatMediaUi
import kotlinx.coroutines.CoroutineScope

class ChannelJoinCoroutine(
    val context: Context,
    val state: AttachmentMessage
) {
    suspend fun invoke(scope: CoroutineScope) {
        ChatMediaUi.saveAttachment(context, state)
    }
}
