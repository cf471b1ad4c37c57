/*
 * Reloads conversations on each positive AntiSpam count, passing true on every reload after the
 * first.
 */
package app.chat3

import app.chat.AntiSpam

suspend fun ChatListViewModel.collectFlow() {
    var isFirst = true
    AntiSpam.changeCount.collect { count ->
        if (count > 0) {
            loadConversations(!isFirst, emptyList())
            isFirst = false
        }
    }
}
