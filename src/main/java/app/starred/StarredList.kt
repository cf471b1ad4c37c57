package app.starred

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.data.GroupDao
import app.chat.data.UserDao
import app.compose.AppColors
import app.core.formatTimestamp
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.CoroutineScope

/** The chat a starred message belongs to: the other side of a direct message, or the group it went to. */
internal fun chatOf(message: MessageEntity, userId: String): String =
    if (message.isOutgoing || message.senderId.equals(userId, ignoreCase = true)) message.recipientId else message.senderId

/**
 * Fills [names] with a display name for the chat of each starred message: the group's name, else
 * the contact's nickname or username; chats with neither keep no entry and show their address.
 */
class StarredSenderNamesLoader(
    private val userId: String,
    private val names: SnapshotStateMap<String, String>,
    private val messages: MutableState<List<MessageEntity>>,
    private val userDao: UserDao,
    private val groupDao: GroupDao,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (chat in messages.value.map { chatOf(it, userId) }.distinct()) {
            if (chat in names) continue
            val user = userDao.findByAddress(chat)
            val name = groupDao.getGroupById(chat)?.name ?: user?.localNickname ?: user?.username
            if (name != null) names[chat] = name
        }
    }
}

/**
 * The starred messages, newest first as the DAO gives them: chat name, text and time. A tap opens
 * the message's chat; a long press opens its tags for editing.
 */
class StarredListContent(
    private val messages: MutableState<List<MessageEntity>>,
    private val userId: String,
    private val names: SnapshotStateMap<String, String>,
    private val onMessageClick: (String, String) -> Unit,
    private val editingMessage: MutableState<MessageEntity?>,
) : (LazyListScope) -> Unit {
    @OptIn(ExperimentalFoundationApi::class)
    override fun invoke(scope: LazyListScope) {
        scope.items(messages.value, key = { it.id }) { message ->
            val chat = chatOf(message, userId)
            val name = names[chat] ?: ("0x…" + chat.takeLast(6))
            Column(
                Modifier.fillMaxWidth()
                    .combinedClickable(onLongClick = { editingMessage.value = message }) { onMessageClick(chat, name) }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Text(name, color = AppColors.textPrimary(), fontSize = 14.sp)
                Text(
                    message.plaintext ?: message.transcript ?: "",
                    color = AppColors.textSecondary(), fontSize = 14.sp, maxLines = 3, overflow = TextOverflow.Ellipsis,
                )
                val tags = message.tags.orEmpty()
                Text(
                    formatTimestamp(message.timestamp / 1000) + if (tags.isBlank()) "" else " · $tags",
                    color = AppColors.textSecondary(), fontSize = 11.sp,
                )
            }
            HorizontalDivider(thickness = 0.5.dp, color = AppColors.border())
        }
    }
}
