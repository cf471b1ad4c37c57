/*
 * Stores one message entity through the app database's message DAO, obtained with the view model's
 * context.
 */
package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity

suspend fun ChatViewModel.insertMessage(msg: MessageEntity) {
    AppDatabase.getInstance(context).messageDao().insertMessage(msg)
}
