/*
 * Gathers the member addresses of every stored group into one flat list, with one query per group.
 */
package app.chat3

import com.bratenor.messenger.data.AppDatabase

suspend fun ChatListViewModel.groupMembersCollector(): List<String> {
        val dao = AppDatabase.getInstance(context).groupDao()
        val groups = dao.getAllGroups()
        val members = mutableListOf<String>()
        for (group in groups) {
            dao.getMembers(group.id).map { it.addr }.let {
                members.addAll(it)
            }
        }
        // An address in several groups appears once for each group. With no groups the list is
        // empty.
        return members
    }
