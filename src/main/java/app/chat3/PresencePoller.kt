package app.chat3

import app.chat3.ChatViewModel2 as ChatViewModel

import com.bratenor.messenger.network.ApiClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Polls the peer's online presence every 30 seconds. A failed call is
 * swallowed and retried on the next tick.
 */
internal suspend fun ChatViewModel.presencePoller2() {
    val api = ApiClient.get(context)
    while (true) {
        runCatching { api.getUserPresence(peerId) }
            .onSuccess { p ->
                chatState.update { it.copy(peerOnline = p.online, peerLastSeenAt = p.lastSeenAt) }
            }
        // Waiting after each call makes the first poll immediate; cancellation ends the loop here.
        delay(30_000L)
    }
}
