/*
 * Forwards WebRTC signaling messages through the manager's socket, silently dropping any message
 * emitted while the socket state is not CONNECTED.
 */
package com.bratenor.messenger.network

import kotlinx.coroutines.flow.FlowCollector

internal class SignalingCollector(
    private val manager: WebSocketManager,
) : FlowCollector<WebRtcTransport.SignalingMsg> {
    override suspend fun emit(msg: WebRtcTransport.SignalingMsg) {
        if (manager._state.value == WsState.CONNECTED) {
            manager.sendWebRtcSignal(msg.type, msg.to, msg.payload)
        }
    }
}
