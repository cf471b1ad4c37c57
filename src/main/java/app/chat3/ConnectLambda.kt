/*
 * Starts the socket unless it is already connected, then suspends until the chat observation job
 * finishes.
 */
package app.chat3

import com.bratenor.messenger.network.WsState

internal suspend fun ConnectLambda(chatRepo: ChatListViewModel) {
    val wsState = chatRepo.webSocket.state.value
    if (wsState != WsState.CONNECTED) {
        chatRepo.webSocket.connect()
    }
    chatRepo.observeChats().join()
}
