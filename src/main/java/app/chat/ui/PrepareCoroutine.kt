/*
 * Suspending function that passes the context and attachment straight to
 * ChatMediaUi.saveAttachment.
 */
package app.chat.ui

import android.content.Context
import app.chat.AttachmentMessage
import app.core.ChatMediaUi

suspend fun PrepareCoroutine(context: Context, cache: AttachmentMessage) {
    ChatMediaUi.saveAttachment(context, cache)
}
