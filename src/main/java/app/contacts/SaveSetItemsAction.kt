package app.contacts

import androidx.compose.runtime.MutableState
import app.chat.data.UserDao

/** Runs [UserDao.deleteById] for every item in turn, then clears [setter]. */
internal suspend fun saveSetItemsAction(
    items: Set<String>,
    userDao: UserDao,
    setter: MutableState<Set<String>>
) {
    for (item in items) {
        userDao.deleteById(item)
    }
    // A throwing delete skips this line, leaving the set uncleared.
    setter.value = emptySet()
}
