package app.chat3

import androidx.lifecycle.viewModelScope
import app.chat.data.MessageDao
import app.chat.data.MessageReactionDao
import app.wallet.Identity
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The stored message [id], or null when there is none (ChatDeleteForEveryoneTask skips it then). */
internal class RecordFetcher(private val dao: MessageDao, private val id: String) {
    suspend fun fetch(): MessageEntity? = dao.findMessageById(id)
}

/** Deletes [ids] from this device's copy of the chat. */
internal class LocalDeleteTask(private val viewModel: ChatViewModel2, private val ids: List<String>) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        ids.forEach { viewModel.messageSender.messageDao.deleteMessage(it) }
    }
}

/** The selection bar's "Delete for everyone": each outgoing message is withdrawn from the peer too. */
fun ChatViewModel2.deleteForEveryone(ids: List<String>) {
    viewModelScope.launch { ChatDeleteForEveryoneTask(this@deleteForEveryone, ids)() }
}

/** The selection bar's pin: pins [message] in this chat, or unpins it when it is pinned. */
fun ChatViewModel2.togglePin(message: MessageEntity) {
    viewModelScope.launch { PinMessageLambda(this@togglePin, message) }
}

/** The quick reaction of a double-tapped message: sets [emoji] as our reaction on [message], or takes it off when it is ours. */
fun ChatViewModel2.toggleReaction(message: MessageEntity, emoji: String) {
    viewModelScope.launch {
        val reactions = AppDatabase.getInstance(context).reactionDao() as MessageReactionDao
        ToggleReactionLambda(reactions, message, Identity.getEthAddress(context) ?: "", emoji, this@toggleReaction)
    }
}
