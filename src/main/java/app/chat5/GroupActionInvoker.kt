/*
 * On invoke, calls a two-string callback with the chat entry's peer address and a fixed value.
 */
package app.chat5

import app.chat3.ChatListEntry

class GroupActionInvoker(
    private val callback: Function2<String?, String?, Unit>,

    private val group: ChatListEntry,
    private val value: String,

    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        val entry = this.group
        this.callback.invoke(entry.peerAddress, this.value)
    }
}
