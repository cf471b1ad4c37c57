package com.bratenor.messenger.network

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

// Result of an xmtp bridge call: the ok flag, error and type are
// forwarded to the xmtp event flow.
private class WebSocketManagerHandleFrame16(
    private val obj: JsonObject,
    private val manager: WebSocketManager
) {
    suspend operator fun invoke() {
        val ok = obj["ok"]?.jsonPrimitive?.contentOrNull?.toBooleanStrictOrNull() ?: false
        val error = obj["error"]?.jsonPrimitive?.contentOrNull
        val type = obj["type"]?.jsonPrimitive?.contentOrNull ?: "xmtp"

        manager._xmtpEvents.emit(WebSocketManager.XmtpEvent(ok, error, type))
    }
}
