/*
 * Scrolls a lazy list to the first user whose id equals the current query, ignoring case.
 */
package app.contacts

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.data.entities.UserEntity

internal class ContactFinder(
    private val users: List<UserEntity>,
    private val listState: LazyListState,
    private val queryState: MutableState<String?>
) {
    suspend fun scrollToQuery() {
        val query = queryState.value ?: return
        // The position in users becomes the list item index, so the two must line up.
        val index = users.indexOfFirst { it.id.equals(query, ignoreCase = true) }
        if (index >= 0) {
            listState.animateScrollToItem(index)
        }
    }
}
