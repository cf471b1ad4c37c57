/*
 * A suspend wrapper that saves a chat attachment through ChatMediaUi.
 */
package app.chat.ui

import android.content.Context
import app.chat.AttachmentMessage
import app.core.ChatMediaUi

internal suspend fun preload(context: Context, repository: AttachmentMessage) {
    ChatMediaUi.saveAttachment(context, repository)
}
