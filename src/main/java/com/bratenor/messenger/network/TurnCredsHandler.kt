/*
 * Records TURN URIs from a creds frame against the connected node, then emits the parsed creds,
 * which may be null, to subscribers.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.json.JsonObject

internal suspend fun handleTurnCreds(obj: JsonObject, manager: WebSocketManager) {
    // TURN-адреса запоминаем за текущим узлом, сами креды отдаём подписчикам.
    val creds = TurnCredsParser.parse(obj)
    if (creds != null && creds.uris.isNotEmpty()) {
        // With no connected node the URIs go unrecorded, but the creds are still emitted.
        manager.connectedNodeId?.let { nodeId ->
            manager.directory.recordTurnUris(nodeId, creds.uris)
        }
    }
    manager._turnCreds.emit(creds)
}
