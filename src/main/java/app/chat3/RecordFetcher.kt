package app.chat3

import app.chat.data.MessageDao

/** Тело suspend-лямбды: читает запись по id через [MessageDao]. */
internal suspend fun fetchRecord(dao: MessageDao, userId: String) = dao.findMessageById(userId)
