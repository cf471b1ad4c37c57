package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import com.bratenor.messenger.data.AppDatabase

/**
 * Проверяет, есть ли в базе группа с этим peerId.
 */
internal suspend fun ChatViewModel.existenceCheck(): Boolean {
            val groupDao = AppDatabase.getDatabase(context).groupDao()
            // Query errors reach the caller; nothing here catches them.
            return groupDao.getGroupById(peerId) != null
        }
