package app.messages

import androidx.compose.runtime.MutableState
import kotlin.coroutines.cancellation.CancellationException
import app.chat.data.GroupDao
import app.chat.data.UserDao
import com.bratenor.messenger.data.entities.MessageEntity

class SenderNameResolver(
    private val accountId: String,
    private val nameCache: MutableMap<String, String?>,
    private val messageList: MutableState<List<MessageEntity>>,
    private val resolver: UserDao,
    private val userResolver: GroupDao
) {
    suspend fun resolveNames() {
        // Iterates the list as it stood when the loop began.
        for (msg in messageList.value) {
            // The other side of the conversation: the recipient of own messages, otherwise the sender
            val peerId = if (msg.senderId.equals(accountId, ignoreCase = true)) msg.recipientId else msg.senderId
            // Null names are cached too, so unknown peers are not queried again.
            if (nameCache.containsKey(peerId)) continue
            // A user's name wins; otherwise the id is looked up as a group
            val name = try {
                resolver.findUserById(peerId)?.username ?: userResolver.getGroupById(peerId)?.name
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) { continue }
            nameCache[peerId] = name
        }
    }
}
