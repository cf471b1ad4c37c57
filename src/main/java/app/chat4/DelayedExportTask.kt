/*
 * With a blank fileName, clears SmartComposeManager's last draft and suggestion text at once.
 * Otherwise it waits 350 ms, so cancelling the calling coroutine within that window skips the
 * work, and then runs compose.
 */
package app.chat4

import android.content.Context
import app.ai.SmartComposeManager
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.delay

suspend fun delayedExportTask(
    context: Context,
    fileName: String,
    messages: List<MessageEntity>
) {
    if (fileName.isBlank()) {
        SmartComposeManager.lastDraft = ""
        val suggestionState = SmartComposeManager.suggestionState
        suggestionState.value = ""
    } else {
        delay(350L)

        // Failures are ignored.
        runCatching { SmartComposeManager.compose(context, fileName, messages) }
    }
}
