/*
 * Loads every row of the users table as a flow and copies each emitted list into resultState,
 * sorted case-insensitively by nickname, then username, then id, skipping empty or null values.
 * The repository must be a UserDao_Impl, since the cast throws otherwise.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import com.bratenor.messenger.data.entities.UserEntity
import app.chat.data.UserDao
import dao.UserDao_Impl
import dao.UserQueryCallable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class LoadUsersLambda(
    private val repository: UserDao,
    private val resultState: MutableState<List<UserEntity>>,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dao = repository as UserDao_Impl
        val query = y5.d0_2.a(
            0,
            "SELECT * FROM users ORDER BY COALESCE(NULLIF(localNickname,''), " +
                    "NULLIF(username,''), id) COLLATE NOCASE ASC"
        )
        val users = y5.h_2.a(dao.database, arrayOf("users"), UserQueryCallable(dao, query, 4))
        // Each new list replaces the state, and collection lasts until the flow ends or the
        // coroutine is cancelled.
        users.collectLatest { resultState.value = it }
    }
}
