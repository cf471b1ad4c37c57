package app.call

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import app.screens.CallHistoryItem as CallListItemContent

/**
 * Content of a lazy vertical grid: one cell per entry of [items].
 */
fun gridItemsContent(
    items: List<Any>,
    onItemClick: (Any) -> Unit
): LazyGridScope.() -> Unit = {
    items(items) { item -> CallListItemContent(item) { onItemClick(item) } }
}
