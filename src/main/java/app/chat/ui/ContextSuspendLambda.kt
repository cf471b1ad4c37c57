/*
 * Saves the held attachment through ChatMediaUi using the held context when invoked.
 */
package app.chat.ui

import android.content.Context
import app.chat.AttachmentMessage
import app.core.ChatMediaUi

class ContextSuspendLambda(
    val context: Context,
    val helper: AttachmentMessage,
) {
    suspend operator fun invoke() {
        ChatMediaUi.saveAttachment(context, helper)
    }
}
