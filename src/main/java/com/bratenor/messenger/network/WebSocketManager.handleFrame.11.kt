package com.bratenor.messenger.network

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/** Handles "ice" WebRTC signalling frames. */
private fun WebSocketManager.handleIceFrame(obj: JsonObject) {
    // Frames missing from or candidate are silently ignored.
    val from      = obj["from"]?.jsonPrimitive?.content      ?: return
    val candidate = obj["candidate"]?.jsonPrimitive?.content ?: return
    WebRtcTransport.handleIce(from, candidate)
}
