/*
 * Turns a node's send-rejection frame into a SendError event on the manager's flow; a frame
 * without a code or a usable id is dropped without logging.
 */
package com.bratenor.messenger.network

import android.util.Log
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun handleSendError(obj: JsonObject, manager: WebSocketManager) {
    // Узел отказал в отправке сообщения — поднимаем событие наружу.
    val code = obj["code"]?.jsonPrimitive?.contentOrNull ?: return
    // The first key present among clientMsgId, msgId and messageId supplies the id; blank text or
    // the literal string "null" counts as no id.
    val id = (obj["clientMsgId"] ?: obj["msgId"] ?: obj["messageId"])
        ?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() && it != "null" }
    if (id != null) {
        Log.w("WsMgr", "узел отказал сообщению ${id.take(8)}: $code")
        manager._sendErrors.emit(WebSocketManager.SendError(id, code))
    }
}
