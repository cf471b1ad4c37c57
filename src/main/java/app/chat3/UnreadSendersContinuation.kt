package app.chat3

import androidx.lifecycle.viewModelScope
import app.chat2.KeyChangeAlert
import com.bratenor.messenger.data.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Тело корутины открытия чата. Группа — сразу maybeSendReadReceipt(); личный чат — цепочка
 * (getKeyChange → syncMessages → getUser), и если собеседник — бот, запускается загрузка его команд.
 */
internal suspend fun ChatViewModel.unreadSendersContinuation() {
        // A failed group lookup counts as a direct chat, so the key check and sync still run.
        val isGroup = runCatching {
            AppDatabase.getDatabase(context).groupDao().getGroupById(peerId) != null
        }.getOrDefault(false)

        _isTyping.value = isGroup
        // Groups return here and skip the key-change check, message sync and bot lookup.
        if (isGroup) {
            maybeSendReadReceipt()
            return
        }

        // Проверяем, изменился ли ключ собеседника; при ошибке алерт показывается без данных ключа
        runCatching { chatRepository.getKeyChange(peerId) }
            .onSuccess { keyChange ->
                if (keyChange != null) {
                    _chatState.update {
                        it.copy(showKeyChangeAlert = true, pendingKeyChangeAlert = keyChange)
                    }
                }
            }
            .onFailure {
                _chatState.update {
                    it.copy(
                        showKeyChangeAlert = true,
                        pendingKeyChangeAlert = KeyChangeAlert(peerId, peerName, "", "", ""),
                    )
                }
            }

        // Синхронизируем сообщения чата
        chatRepository.syncMessages(peerId, 0L)

        // A missing user, a null isBot or a failed query all give false, so command loading is
        // skipped.
        val botUser = runCatching {
            AppDatabase.getDatabase(context).userDao().getUser(peerId)?.isBot()
        }.getOrNull() ?: false
        _peerOnline.value = botUser
        if (_peerOnline.value) {
            // Commands load on IO in a separate coroutine, so this function does not wait for
            // them.
            viewModelScope.launch(Dispatchers.IO) { botCommandsLoader() }
        }
    }
