/*
 * Turns a node's onion-refusal frame into an OnionFailure event on the manager's onion failure
 * flow, suspending until it is emitted; a frame without clientMsgId is dropped.
 */
package com.bratenor.messenger.network

import android.util.Log
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

internal suspend fun handleOnionRefusal(obj: JsonObject, manager: WebSocketManager) {
    // Node refused an onion message ({clientMsgId, code, parked}): surface it
    // to the onionFailures subscribers.
    val clientMsgId = obj["clientMsgId"]?.jsonPrimitive?.contentOrNull ?: return
    // A missing or null code falls back to NO_ROUTE.
    val code = obj["code"]?.jsonPrimitive?.contentOrNull ?: "NO_ROUTE"
    // Only the exact text "true" or "false" parses, so "TRUE", "1" or a missing field all count as
    // not parked.
    val parked = obj["parked"]?.jsonPrimitive?.contentOrNull?.toBooleanStrictOrNull() ?: false
    Log.w("WsMgr", "onion refused for $clientMsgId: $code (parked=$parked)")
    manager._onionFailures.emit(OnionFailure(clientMsgId, code, parked))
}
