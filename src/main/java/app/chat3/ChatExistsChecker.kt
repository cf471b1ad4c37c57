package app.chat3

import com.bratenor.messenger.data.AppDatabase

/** Проверка наличия чата в локальной БД. */
internal suspend fun ChatViewModel.chatExists(): Boolean =
    AppDatabase.getDatabase(context).callDao().getGroupById(peerId) != null
