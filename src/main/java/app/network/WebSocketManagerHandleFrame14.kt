package com.bratenor.messenger.network

import app.chat2.HardwareWalletRepository
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

// Signs the message of an xmtp sign request with the active signer and
// sends the result back as an xmtp_sign_response over this same
// connection. A failed signing is sent back as an empty signature.
private class WebSocketManagerHandleFrame14(
    private val obj: JsonObject,
    private val manager: WebSocketManager
) {
    suspend operator fun invoke() {
        val reqId = obj["requestId"]?.jsonPrimitive?.contentOrNull ?: return
        val message = obj["message"]?.jsonPrimitive?.contentOrNull ?: return
        val signature = runCatching {
            val signer = HardwareWalletRepository.resolveSigner(manager.ctx)
            signer.requestRpc(message) as String
        }.getOrNull()

        val response = buildJsonObject {
            put("type", "xmtp_sign_response")
            put("requestId", reqId)
            put("signature", signature ?: "")
        }
        manager.send(response.toString())
    }
}
