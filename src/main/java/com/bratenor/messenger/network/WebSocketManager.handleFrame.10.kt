package com.bratenor.messenger.network

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Handles "answer" WebRTC signalling frames.
 */
private fun WebSocketManager.handleAnswerFrame(obj: JsonObject) {
    // Frames missing from or sdp are dropped without error.
    val from = obj["from"]?.jsonPrimitive?.content ?: return
    val sdp  = obj["sdp"]?.jsonPrimitive?.content  ?: return
    WebRtcTransport.handleAnswer(from, sdp)
}
