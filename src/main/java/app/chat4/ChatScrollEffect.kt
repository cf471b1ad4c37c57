/*
 * Scrolls the list to its last item after new messages arrive, but only if the user was already at
 * the bottom.
 */
package app.chat4

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import app.chat3.ChatUiState

suspend fun ChatScrollEffect(
    listState: LazyListState,
    chatState: State<ChatUiState>,
    lastCount: MutableState<Int>,
    isAtBottom: MutableState<Boolean>
) {
    val messages = chatState.value.messages
    val newCount = messages.size
    val oldCount = lastCount.value
    // Stored before the check, so each call compares against the previous call's count; a
    // shrinking list never scrolls.
    lastCount.value = newCount
    if (newCount > oldCount && isAtBottom.value) {
        // Wait one frame so the new items are laid out before scrolling.
        withFrameNanos { }
        // Uses the list's total item count, which can differ from the message count.
        val lastIndex = listState.layoutInfo.totalItemsCount - 1
        listState.animateScrollToItem(if (lastIndex >= 0) lastIndex else 0)
    }
}
