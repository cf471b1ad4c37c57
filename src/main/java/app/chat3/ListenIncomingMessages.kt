/*
 * Collects the socket's incoming flow and passes each message to IncomingMessageCollector2.
 */
package app.chat3

suspend fun ChatListViewModel.listenIncomingMessages() {
        webSocket.incoming.collect(IncomingMessageCollector2(this))
    }
