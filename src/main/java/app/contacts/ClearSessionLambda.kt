/*
 * Looks up the value Identity.getAuthToken returns, uses it as the user id to delete through the
 * DAO, and ignores any failure; the scope argument goes unused.
 */
package app.contacts

import android.content.Context
import app.wallet.Identity
import app.chat.data.UserDao
import kotlinx.coroutines.CoroutineScope

class ClearSessionLambda(
    private val context: Context,
    private val repository: UserDao,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentUserId = Identity.getAuthToken(context) ?: return
        runCatching { repository.deleteUser(currentUserId) }
    }
}
