package com.bratenor.messenger.network

import kotlinx.coroutines.delay

/** Marks us ready after a plain delay */
private suspend fun WebSocketManager.markReadyAfterDelay() {
    delay(4000L)
    // Skip if the session became ready during the four-second wait.
    if (!sessionReady) {
        markSessionReady()
    }
}
