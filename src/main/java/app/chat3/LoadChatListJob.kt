/*
 * Refreshes the chat list from the repository, saves the accepted peers and builds the display
 * list in one guarded step, then publishes the result to the view model's state. A failure keeps
 * the previous chats and schedules a retry job with a growing delay, while a success resets the
 * delay to three seconds.
 */
package app.chat3

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal suspend fun loadChatListJob(viewModel: ChatListViewModel) {
    val result =
        runCatching {
            // An exception from refreshing, saving or building lands in the result, so none of
            // them escapes this function.
            viewModel.repository.refreshChats().also { viewModel.saveAcceptedPeers(it) }.let { viewModel.buildChatList(it) }
        }

    val failed = result.isFailure

    if (failed) {
        Log.i(
            "ChatListVM",
            "список чатов: узел не ответил — повтор через ${viewModel.reconnectDelay / 1000} с",
        )
        // Schedule a retry with a growing delay, capped at one minute.
        if (viewModel.chatsJob?.isActive != true) {
            // This retry waits the current delay, and the tripled value is saved for the next
            // retry: 3000, then 9000, then 27000, then 60000, because 81000 is over the cap.
            val delay = viewModel.reconnectDelay
            viewModel.reconnectDelay = (delay * 3L).coerceAtMost(60_000L)
            viewModel.chatsJob = viewModel.viewModelScope.launch { ReconnectDelayJob(delay, viewModel).run() }
        }
    } else {
        viewModel.reconnectDelay = 3_000L
    }

    // Once initialLoadDone is true it stays true, and it can only become true after a successful
    // load.
    viewModel.mutableState.update { state ->
        state.copy(
            chats = result.getOrNull() ?: state.chats,
            initialLoadDone = state.initialLoadDone || !failed,
        )
    }

    app.core.ta_2.F(viewModel.viewModelScope, null, 0, ThrottledBroadcastAction(result.getOrNull(), viewModel, null), 3)
}
