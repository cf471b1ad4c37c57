package app.chat3

suspend fun ChatListViewModel.listenIncomingMessages() {
        // Suspends until the incoming flow completes, handling each message in turn.
        webSocket.getIncoming().collect(IncomingMessageCollector2(this))
    }
