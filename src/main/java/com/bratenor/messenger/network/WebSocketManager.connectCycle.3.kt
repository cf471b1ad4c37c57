package com.bratenor.messenger.network

import android.util.Log
import kotlinx.coroutines.delay
import okhttp3.WebSocket

/**
 * Body of the dial-deadline guard launch in connectCycle().
 */
private suspend fun WebSocketManager.dialDeadlineCheck(gen: Int, url: String, watched: WebSocket?) {
    delay(12_000L)
    if (gen != dialGen.get()) return // superseded by a newer cycle — leave it be
    if (_state.value != WsState.CONNECTED) {
        Log.w("WsMgr", "dial deadline tripped on $url — closing & retrying")
        // Cancel errors are ignored so the retry still runs.
        try { watched?.cancel() } catch (_: Throwable) {}
        // Clear ws only if it still holds the socket this guard watched.
        if (ws === watched) ws = null
        _state.value = WsState.CONNECTING
        rotateAndReconnect()
    }
}
