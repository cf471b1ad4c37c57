/*
 * Waits delayMillis, then reloads the chat list through observeChats.
 */
package app.chat3

import app.core.ComposeHelpers

internal class ReconnectDelayJob(
    private val delayMillis: Long,
    private val connection: ChatListViewModel
) {

    suspend fun run() {
        ComposeHelpers.awaitDelay(delayMillis)
        connection.observeChats()
    }
}
