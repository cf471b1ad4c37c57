/*
 * Writes each emitted list of starred messages into a Compose state, so its readers recompose.
 */
package app.messages

import androidx.compose.runtime.MutableState
import com.bratenor.messenger.data.entities.MessageEntity

/** Shows each emitted list of starred messages. */
class StarredMessageUpdater(private val messageFlow: MutableState<List<Any?>>) : suspend (List<MessageEntity>) -> Unit {
    /**
     * It does nothing that suspends.
     */
    override suspend fun invoke(messages: List<MessageEntity>) {
        messageFlow.value = messages
    }
}
