/*
 * Collects peer-to-peer messages from the WebRTC transport and re-emits each one, copied field for
 * field into an IncomingMessage, on the manager's _incoming flow.
 */
package com.bratenor.messenger.network

import kotlinx.coroutines.flow.FlowCollector

internal class IncomingForwarder(
    private val manager: WebSocketManager,
) : FlowCollector<WebRtcTransport.P2PIncoming> {
    override suspend fun emit(incoming: WebRtcTransport.P2PIncoming) {
        manager._incoming.emit(
            IncomingMessage(
                incoming.messageId,
                incoming.from,
                incoming.ephemeralKey,
                incoming.ciphertext,
                incoming.nonce,
                incoming.timestamp,
            ),
        )
    }
}
