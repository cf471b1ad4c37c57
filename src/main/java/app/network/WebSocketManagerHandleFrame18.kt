package com.bratenor.messenger.network

import android.util.Log
import app.chat2.HardwareWalletRepository
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

// Server auth challenge: signs the canonical message built from the
// challenge's nodeId, nonce and exp with the active signer and replies
// with an `auth_response` carrying the signer's address and signature.
// The session is marked ready shortly after the reply.
private class WebSocketManagerHandleFrame18(
    private val obj: JsonObject,
    private val manager: WebSocketManager
) {
    suspend operator fun invoke() {
        val nonce = obj["nonce"]?.jsonPrimitive?.contentOrNull ?: return
        val serverId = obj["nodeId"]?.jsonPrimitive?.contentOrNull ?: return
        val exp = obj["exp"]?.jsonPrimitive?.contentOrNull ?: return
        val canonical = WsAuth.canonical(serverId, nonce, exp)

        val signer = runCatching { HardwareWalletRepository.resolveSigner(manager.ctx) }.getOrNull()
        if (signer == null) {
            Log.w("WsMgr", "ws auth: no active signer — cannot answer challenge")
            return
        }

        val address = signer.getAddress()

        // A failed signing leaves the session unmarked.
        val sig = runCatching { signer.requestRpc(canonical) as String }
            .onFailure { Log.w("WsMgr", "ws auth: sign failed: ${it.message}") }
            .getOrNull() ?: return

        val response = buildJsonObject {
            put("type", "auth_response")
            put("address", address)
            put("sig", sig)
        }
        manager.send(response.toString())
        Log.i("WsMgr", "ws auth: signed challenge from node ${serverId.take(8)}…")

        delay(1500)
        manager.markSessionReady()
    }
}
