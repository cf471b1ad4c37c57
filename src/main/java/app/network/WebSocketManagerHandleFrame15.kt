package com.bratenor.messenger.network

import app.chat2.LocalMessageSaver as MessageSender
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

// Stores an incoming plaintext message; a missing or unparseable
// timestamp falls back to the current time.
internal class WebSocketManagerHandleFrame15(
    private val obj: JsonObject,
    private val manager: WebSocketManager
) {
    suspend operator fun invoke() {
        val from = obj["from"]?.jsonPrimitive?.contentOrNull ?: return
        val text = obj["plaintext"]?.jsonPrimitive?.contentOrNull ?: return
        val tsStr = obj["timestamp"]?.jsonPrimitive?.contentOrNull
        val tsMs = tsStr?.toLongOrNull() ?: System.currentTimeMillis()
        MessageSender.saveLocalMessage(manager.ctx, from, text, tsMs)
    }
}
