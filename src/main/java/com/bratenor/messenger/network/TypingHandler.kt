/*
 * Emits the sender id from a typing frame to the manager's typing flow; a frame without from is
 * ignored.
 */
package com.bratenor.messenger.network

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun handleTyping(obj: JsonObject, manager: WebSocketManager) {
    val from = obj["from"]?.jsonPrimitive?.contentOrNull ?: return
    manager._typingFrom.emit(from)
}
