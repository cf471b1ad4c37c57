/*
 * A suspend function object that, when run in a coroutine, hands its stored context and attachment
 * to ChatMediaUi.saveAttachment.
 */
package app.chat.ui

import android.content.Context
import app.chat.AttachmentMessage
import app.core.ChatMediaUi
import kotlinx.coroutines.CoroutineScope

class ReportSubmitJob(private val context: Context, private val attachment: AttachmentMessage) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        ChatMediaUi.saveAttachment(context, attachment)
    }
}
