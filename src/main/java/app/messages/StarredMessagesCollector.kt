/*
 * Hands each starred message list from the DAO to a StarredMessageUpdater over messageFlow;
 * collectLatest cancels handling of an older list once a newer one arrives.
 */
package app.messages

import androidx.compose.runtime.MutableState
import app.chat.data.MessageDao
import kotlinx.coroutines.flow.collectLatest

class StarredMessagesCollector(
    private val dao: MessageDao,
    private val messageFlow: MutableState<List<Any?>>
) {
    suspend fun collect() {
        dao.starredMessages().collectLatest(StarredMessageUpdater(messageFlow))
    }
}
