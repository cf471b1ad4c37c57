package app.chat3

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
    _state.update { it.copy(inputText = "", editingMessage = null) }
}
