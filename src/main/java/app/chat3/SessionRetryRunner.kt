/*
 * Tries to decline the peer's group, ignoring any throwable, then always calls onSessionStale.
 */
package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

suspend fun ChatViewModel.retrySession2(onSessionStale: () -> Unit) {
    try {
        messageSender.declineGroup(peerId)
    } catch (_: Throwable) {
        // best-effort
    }
    onSessionStale()
}
