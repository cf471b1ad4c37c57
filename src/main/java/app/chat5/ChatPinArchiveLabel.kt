/*
 * Composable label for one chat-list menu item: index 0 shows pin or unpin, and any other index
 * shows archive or unarchive, each chosen from the chat's current state.
 */
package app.chat5

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.chat3.ChatListEntry
import com.bratenor.messenger.foss.R

/** Label of the pin (index 0) or archive menu item for [chat]. */
class ChatPinArchiveLabel(
    val chat: ChatListEntry,
    val index: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (index) {
        0 -> {
            // A non-null pinnedAt means the chat is already pinned, so the item offers the reverse
            // action.
            val resId = if (chat.pinnedAt != null) R.string.chatlist_unpin else R.string.chatlist_pin
                Text(
                    text = stringResource(resId),
                )
            }

        else -> {
                val resId = if (chat.archivedAt != null) R.string.chatlist_unarchive else R.string.chatlist_archive
                Text(
                    text = stringResource(resId),
                )
            }
        }
    }
}
