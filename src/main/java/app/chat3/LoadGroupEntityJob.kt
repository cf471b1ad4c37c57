/*
 * Looks up the group whose id equals the view model's peer id in the local app database.
 */
package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import com.bratenor.messenger.data.AppDatabase

internal suspend fun loadGroupEntityJob(viewModel: ChatViewModel) = AppDatabase.getDatabase(viewModel.context).groupDao().getGroupById(viewModel.peerId)
