/*
 * Loads contacts off the main thread and, if the chat list is still empty, fills it from them and
 * marks the initial load done.
 */
package app.chat3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun ChatListViewModel.loadContacts2() {
    val contacts = withContext(Dispatchers.IO) { loadAllContacts() }
    // Null or empty contacts leave the state untouched.
    if (contacts.isNullOrEmpty() || mutableState.value.chats.isNotEmpty()) return
    val chats = buildChatList2(contacts)
    // Only fill the list if it is still empty.
    if (mutableState.value.chats.isEmpty()) {
        mutableState.update { state ->
            state.copy(
                chats = chats,
                initialLoadDone = true,
            )
        }
    }
}
