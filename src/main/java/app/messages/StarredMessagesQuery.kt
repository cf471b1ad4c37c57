package app.messages

import androidx.compose.runtime.MutableState
import app.chat.data.MessageDao
import kotlinx.coroutines.flow.collectLatest

/** Collects starred messages, newest first, limited to those containing the current tag when one is set. */
class StarredMessagesQuery(
    private val dao: MessageDao,
    private val tagFilter: MutableState<String?>,
    private val messageFlow: MutableState<List<Any?>>
) {
    suspend fun load() {
        // The tag is read once, so later tag changes take effect only when load runs again.
        val filter = tagFilter.value
        val flow = if (filter != null) dao.starredMessagesByTag(filter) else dao.starredMessages()
        // collectLatest abandons work on an older list once a newer one arrives.
        flow.collectLatest(StarredMessageUpdater(messageFlow))
    }
}
