/*
 * Clears the stored hidden and archived flags for one chat, and if the list state's active folder
 * is that chat, resets it to null.
 */
package app.chat3

import com.bratenor.messenger.data.AppDatabase
import kotlinx.coroutines.flow.update

class LocalStateSyncJob(private val owner: ChatListViewModel, private val chatId: String) {
    suspend operator fun invoke() {
        val dao = AppDatabase.getInstance(owner.context).knownNodeDao()
        dao.clearHidden(chatId)
        dao.clearArchived(chatId)
        if (owner.mutableState.value.activeFolder == chatId) {
            owner.mutableState.update { it.copy(activeFolder = null) }
        }
    }
}
