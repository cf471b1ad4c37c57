package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import android.content.Context
import android.util.Log
import kotlinx.coroutines.flow.update

/**
 * Отправка правки сообщения через messageSender. Ошибка только логируется;
 * поле ввода очищается в любом случае.
 */
internal suspend fun ChatViewModel.editMessage(messageId: String, newText: String) {
    runCatching {
        messageSender.revokeRecentEdit(socket, peerId, messageId, newText)
    }.onFailure { error ->
        Log.w("ChatViewModel", "editMessage failed: ${error.message}")
    }
    // This also runs after a failed edit, because runCatching keeps the error from propagating.
    chatState.update { it.copy(inputText = "", editingMsgId = null) }
    // As after a send, the edited text is no longer the chat's draft.
    context.getSharedPreferences("chat_drafts", Context.MODE_PRIVATE).edit().remove(peerId).apply()
}
