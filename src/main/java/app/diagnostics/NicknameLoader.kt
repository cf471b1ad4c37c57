/*
 * Looks up each user id held in a Compose state through the app database's user DAO and publishes
 * the id/display-name pairs to another state.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bratenor.messenger.data.AppDatabase

internal object NicknameLoader {
    suspend fun load(context: Context, userIds: State<Set<String>>, resultState: MutableState<List<Pair<String, String?>>>) {
        val userDao = AppDatabase.getInstance(context).userDao()
        val ids = userIds.value
        val result = ArrayList<Pair<String, String?>>(ids.size)
        for (id in ids) {
            val entity = userDao.findUserById(id)
            // A stored local nickname wins over the username, and an id with no stored user is
            // paired with null.
            result.add(id to entity?.let { it.localNickname ?: it.username })
        }
        resultState.value = result
    }
}
