/*
 * Function object that, given a LazyListScope, adds one item per label. Each item is drawn by
 * SelectableListItem, with its selected flag read from and toggled in the shared state list at the
 * same index. Kind is dispatched twice, yet all three branches add identical items.
 */
package app.chat4

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.snapshots.SnapshotStateList

/** Adds one selectable item per entry of [items]; [kind] tells the call sites apart. */
class ItemsListLambda(
    private val items: List<String>,
    private val state: SnapshotStateList<Boolean>,
    private val kind: Int
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) = when (kind) {
        0 -> addItems(scope)
        1 -> addItems(scope)
        else -> addItems(scope)
    }

    fun addItems(scope: LazyListScope) {

        when (kind) {

            0 -> {

                // With no key, items are identified by position, so state[i] always belongs to
                // items[i]. state needs at least items.size entries, or reading it throws
                // IndexOutOfBoundsException.
                scope.items(
                    count = items.size,
                    key = null,
                    contentType = { null },
                    itemContent = { index: Int ->
                        SelectableListItem(
                            label = items[index],
                            selected = state[index],
                            onToggle = { state[index] = !state[index] },
                        )
                    }
                )

            }

            // Same as kind 0; a null contentType puts every item in one reuse group.
            1 -> {

                scope.items(
                    count = items.size,
                    key = null,
                    contentType = { null },
                    itemContent = { index: Int ->
                        SelectableListItem(
                            label = items[index],
                            selected = state[index],
                            onToggle = { state[index] = !state[index] },
                        )
                    }
                )

            }

            else -> {

                scope.items(
                    count = items.size,
                    key = null,
                    contentType = { null },
                    itemContent = { index: Int ->
                        SelectableListItem(
                            label = items[index],
                            selected = state[index],
                            onToggle = { state[index] = !state[index] },
                        )
                    }
                )

            }

        }
    }
}
