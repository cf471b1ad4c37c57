/*
 * Keeps the inputs the caller captured and hands them unchanged to ChatListItems, which serves as
 * the LazyColumn's content. Refresh handling and list state are not kept here; they come in
 * through onRefresh, state and the view model.
 */
package app.chat5

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.chat3.ChatListViewModel
import app.compose.ChatListItems

// Content of the PullToRefreshBox: a full-size list built by ChatListItems.
class PullToRefreshContent(
    private val count: Int,
    private val offset: Int,
    private val title: String,
    private val items: List<String>,
    private val state: State<*>,

    private val viewModel: ChatListViewModel,
    private val onRefresh: Function2<String?, String?, Unit>,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = ChatListItems(count, offset, title, items, state, viewModel, onRefresh),
        )
    }
}
