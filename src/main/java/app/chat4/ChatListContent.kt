/*
 * Renders the chat list in one of two modes chosen by an operation id. A nonzero id draws a
 * rounded surface, and when there are chats it builds a new instance with id 0 inside that
 * surface, so the list itself is always drawn by the zero branch.
 */
package app.chat4

import androidx.compose.foundation.layout.d_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.compose.ChatSurface
import app.dao.filterChipGroup
import app.flow.ComposeModifiers
import app.shape.CornerShapes
import app.ui.ChatListItems

/** Chat list: operation 0 draws the list itself, any other wraps it in a surface or shows a placeholder when empty. */
internal class ChatListContent(private val chats: List<ChatItem>, private val onOpenChat: (ChatItem) -> Unit, private val chatListState: MutableState<*>, private val _operationId: Int) {
    @Composable
    operator fun invoke() {
        when (_operationId) {
            // The empty check happens only in the else branch, so id 0 hands chats, onOpenChat and
            // the list state to ChatListItems even when the list is empty.
            0 -> filterChipGroup(modifier = d_2.i(ComposeModifiers.Default, 0f, 360f, 1), items = ChatListItems(chats, onOpenChat, chatListState, 25))
            else -> if (chats.isEmpty()) ChatSurface(modifier = d_2.e(ComposeModifiers.Default, 1f), shape = CornerShapes.rounded(14), color = placeholderColor(), content = MessageLambdas.slot38)
            else ChatSurface(modifier = d_2.e(ComposeModifiers.Default, 1f), shape = CornerShapes.rounded(14), color = placeholderColor(), content = { ChatListContent(chats, onOpenChat, chatListState, 0)() })
        }
    }
}
