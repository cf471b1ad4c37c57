package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import com.bratenor.messenger.data.AppDatabase

/** Проверка наличия чата в локальной БД. */
internal suspend fun ChatViewModel.chatExists(): Boolean =
    AppDatabase.getDatabase(context).groupDao().getGroupById(peerId) != null
