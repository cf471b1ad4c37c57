/*
 * Passes a peer's SDP offer and sender id to WebRtcTransport; a frame missing either field is
 * ignored.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal fun handleWebRtcOffer(obj: JsonObject) {
    // SDP-офер собеседника передаём в WebRTC-транспорт.
    val from = obj["from"]?.jsonPrimitive?.contentOrNull ?: return
    val sdp = obj["sdp"]?.jsonPrimitive?.contentOrNull ?: return
    WebRtcTransport.handleOffer(from, sdp)
}
