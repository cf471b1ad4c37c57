package app.chat3

import com.bratenor.messenger.data.AppDatabase

/**
 * Пакетная обработка списка id: один запрос по всему списку, затем по два запроса на каждый id.
 */
internal suspend fun ChatViewModel.bulkUpdateJob(list: List<String>) {
        val appDb = AppDatabase.getDatabase(context)
        val meta = appDb.chatMetaDao()
        val reactionDa = appDb.reactionDao()
        val mp = appDb.pinnedMessageDao()

        // One query covers the whole list, then two per id: 3 ids make 7 queries.
        reactionDa.listPartitions(list)
        for (mid in list) {
            mp.hasOutgoingMessages(mid)
            meta.messagesById(mid)
        }
    }
