package com.bratenor.messenger.network

import app.call.CallManager2
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Routes call signalling frames to CallManager2. A frame missing type, from or callId is dropped;
 * the type is passed on unchecked.
 */
private suspend fun WebSocketManager.handleCallFrame(obj: JsonObject) {
    val type   = obj["type"]?.jsonPrimitive?.content   ?: return
    val from   = obj["from"]?.jsonPrimitive?.content   ?: return
    val callId = obj["callId"]?.jsonPrimitive?.content ?: return
    // The payload is the first present of sdp, candidate, media or reason;
    // empty if the frame carries none of them.
    val data = obj["sdp"]?.jsonPrimitive?.content
        ?: obj["candidate"]?.jsonPrimitive?.content
        ?: obj["media"]?.jsonPrimitive?.content
        ?: obj["reason"]?.jsonPrimitive?.content
        ?: ""
    CallManager2.handleSignal(type, from, callId, data)
}
