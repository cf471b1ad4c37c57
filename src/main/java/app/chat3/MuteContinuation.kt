package app.chat3

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Обработка нового списка: сохраняет его, обновляет состояние группы (ошибки игнорируются),
 * отмечает прочитанными сообщения непрочитавших отправителей и запускает последующую корутину.
 */
internal suspend fun ChatViewModel.muteContinuation(list: List<String>) {
            _pendingMute.value = list

            // Refresh failures are swallowed, so read marking and the update still run.
            runCatching { refreshGroupState(list) }

            val dmPartnerIds = chatRepository.findUnreadSenders(peerId)
            // markRead is sent only when there are unread senders.
            if (dmPartnerIds.isNotEmpty()) {
                socketManager.markRead(dmPartnerIds, peerId)
            }

            viewModelScope.launch { onMessagesUpdated() }
        }
