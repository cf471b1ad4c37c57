package app.chat5

import android.content.Context
import app.core.ServiceHolder
import app.nav.MultiShareEvent
import app.nav.ShareEventBus
import app.nav.TextShareEvent
import kotlinx.coroutines.flow.StateFlow
import share.ShareEvent

/**
 * A share into the app waiting for its chat (ShareEventBus), and the hand-over that case 1 of
 * ChatContentLambda runs when a chat is picked for it.
 */
object ShareTarget {
    /** The share that waits for a chat, or null. */
    val pending: StateFlow<ShareEvent?> get() = ShareEventBus.events

    /** Hands the pending share to the chat with [peerAddress]: a text becomes its draft, media go on through ServiceHolder. */
    fun deliver(ctx: Context, peerAddress: String) {
        val bus = ShareEventBus.events
        // The event is read before the bus is cleared. Only TextShareEvent and MultiShareEvent
        // are acted on; a null or any other event is only taken off the bus.
        val value = bus.value as ShareEvent?
        bus.value = null
        if (value is TextShareEvent) {
            val text = value.text
            // A blank shared text clears the stored draft for this peer
            val editor = ctx.getSharedPreferences("chat_drafts", 0).edit()
            if (text.isBlank()) {
                editor.remove(peerAddress)
            } else {
                editor.putString(peerAddress, text)
            }
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so the draft can be read as soon as the callback runs.
            editor.apply()
        } else if (value is MultiShareEvent) {
            val uris = value.uris
            // Pairs the shared URIs with this peer address. Each multi share replaces whatever
            // pair was stored before.
            ServiceHolder.service = Pair(peerAddress, uris)
        }
    }
}
