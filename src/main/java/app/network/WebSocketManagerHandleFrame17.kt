package com.bratenor.messenger.network

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

// Nodes received via gossip. Each entry with a url and a nodeId is
// added to the node directory; a missing pubkey becomes "".
internal class WebSocketManagerHandleFrame17(
    private val obj: JsonObject,
    private val manager: WebSocketManager
) {
    suspend operator fun invoke() {
        val nodes = obj["nodes"] as? JsonArray ?: return
        for (n in nodes) {
            val entry = n as? JsonObject ?: continue
            val url = entry["url"]?.jsonPrimitive?.contentOrNull ?: continue
            val nodeId = entry["nodeId"]?.jsonPrimitive?.contentOrNull ?: continue
            val pubkey = entry["pubkey"]?.jsonPrimitive?.contentOrNull ?: ""
            manager.directory.addFromGossip(nodeId, url, pubkey)
        }
    }
}
