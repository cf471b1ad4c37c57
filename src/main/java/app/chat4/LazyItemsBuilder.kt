/*
 * One function object with two behaviours, chosen by whichever constructor set the private kind.
 * Built from a list alone, it maps an index to ChatActionSheets.keyFunction applied to that index
 * and its item. Built with an item content function, it takes a LazyListScope and registers one
 * lazy item per list element, passing null as the key.
 */
package app.chat4

import androidx.compose.foundation.lazy.LazyListScope
import app.call.GridItemsBuilder
import app.chat5.StateMapperFn
import app.compose.anim.ListItemContent

class LazyItemsBuilder private constructor(
    private val kind: Int,
    private val items: List<Any?>,
    private val itemContent: (Int, Any?) -> Any?,
) : (Any?) -> Any? {

    constructor(items: List<Any?>) : this(0, items, ChatActionSheets.keyFunction)

    constructor(items: List<Any?>, itemContent: (Int, Any?) -> Any?) : this(1, items, itemContent)

    override fun invoke(value: Any?): Any? {
        when (kind) {
            0 -> {
                val index = (value as Number).toInt()
                // An index outside 0 until items.size throws IndexOutOfBoundsException, and a
                // non-Number argument fails the cast above.
                return itemContent(index, items[index])
            }
            else -> {
                val scope = value as LazyListScope
                scope.items(
                    items.size,
                    null,
                    GridItemsBuilder(13, items, StateMapperFn.instanceSix),
                    n2.b_2(-632812321, ListItemContent(2, items, itemContent), true),
                )
                return Unit
            }
        }
    }
}
