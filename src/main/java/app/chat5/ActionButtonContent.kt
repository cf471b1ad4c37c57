/*
 * Wraps a fixed set of chat-list item properties as a two-argument function. Each call forwards
 * every stored value, plus the first argument, to ScreenUtils.ChatListItem.
 */
package app.chat5

import app.core.ScreenUtils
import app.effects.o_2
import app.effects.t_2

class ActionButtonContent(
    private val title: String,
    private val subtitle: String,
    private val description: String,
    private val timestamp: Long,
    private val count: Int,
    private val enabled: Boolean,
    private val selected: Boolean,
    private val visible: Boolean,
    private val expanded: Boolean,
    private val onClick: () -> Unit,
    private val onLongClick: () -> Unit,
    private val padding: Int,
    private val spacing: Int,
    private val tint: Int,
) : (Any?, Int) -> Unit {
    /**
     * The first argument must be an o_2, or the cast throws ClassCastException. The Int argument
     * is never read. Padding and spacing are converted through t_2.p before being passed on.
     */
    override fun invoke(p1: Any?, p2: Int) {
        ScreenUtils.ChatListItem(
            title,
            subtitle,
            description,
            timestamp,
            count,
            enabled,
            selected,
            visible,
            expanded,
            onClick,
            onLongClick,
            p1 as o_2,
            t_2.p(padding or 1),
            t_2.p(spacing),
            tint,
        )
    }
}
