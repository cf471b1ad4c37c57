/*
 * Passes the given text and chatAddr to UpdateContactPairSimple, which runs as one write task on
 * the folder DAO's database.
 */
package app.chat3

import app.chat.data.FolderDao_Impl
import app.chat.data.UpdateContactPairSimple
import com.bratenor.messenger.data.AppDatabase
import y5.h_2

internal suspend fun ClearDraftLambda(chatRepo: ChatListViewModel, chatAddr: String, text: String) {
    val knownNodeDao = AppDatabase.getInstance(chatRepo.context).folderDao() as FolderDao_Impl
    h_2.c(knownNodeDao.database, UpdateContactPairSimple(knownNodeDao, text, chatAddr, 1))
}
