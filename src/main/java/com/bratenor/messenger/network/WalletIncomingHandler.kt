/*
 * Handles an incoming wallet credit frame by showing a notification once per event id, unless the
 * user has muted wallet notifications, and then acknowledging the event to the node. All four
 * fields must be present, or the frame is dropped with no ack. The ack is sent even when the
 * notification is muted or was already shown, but only for a numeric id.
 */
package com.bratenor.messenger.network

import android.content.Context
import android.util.Log
import app.chat.PrivacyPrefs
import app.core.WalletNotifications
import com.bratenor.messenger.foss.R
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal suspend fun handleWalletIncoming(obj: JsonObject, manager: WebSocketManager) {
    // Формат: {"type":"wallet_incoming","id":"...","token":"...","delta":"...","balance":"..."}
    val id = obj["id"]?.jsonPrimitive?.contentOrNull ?: return
    val token = obj["token"]?.jsonPrimitive?.contentOrNull ?: return
    val delta = obj["delta"]?.jsonPrimitive?.contentOrNull ?: return
    val balance = obj["balance"]?.jsonPrimitive?.contentOrNull ?: return
    val app = manager.ctx
    // Отключённые уведомления подавляют показ; ack ниже шлётся всё равно.
    val muted = PrivacyPrefs.getPrivacySettings(app).walletNotifyOff
    var shownNow = false
    if (!muted) {
        // Дедупликация по id: уже показанное событие повторно не пушится.
        if (!WalletNotifications.wasShown(app, id)) {
            val prefs = app.getSharedPreferences("wallet_events", Context.MODE_PRIVATE)
            val shown = prefs.getString("shown", "")!!
                .split(',')
                .filter { it.isNotEmpty() && it != id }
            // Храним последние 50 id, новый — первым.
            val recent = (listOf(id) + shown).take(50)
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs.edit().putString("shown", recent.joinToString(",")).apply()
            val title = app.getString(
                R.string.wallet_in_title,
                WalletNotifications.formatAmount(token, delta),
            )
            val body = app.getString(
                R.string.wallet_in_body,
                WalletNotifications.formatAmount(token, balance),
            )
            WalletNotifications.show(app, id, title, body)
            shownNow = true
        }
    }
    // A muted event also logs as a repeat, because shownNow stays false.
    Log.i(
        "WsMgr",
        "wallet_incoming id=$id token=$token ${if (shownNow) "показано" else "повтор"}",
    )
    // Нечисловой id => ack пропускаем.
    val evId = id.toLongOrNull() ?: return
    manager.send(
        buildJsonObject {
            put("type", "wallet_ack")
            // The id goes out as a JSON number in a one-element array, e.g.
            // {"type":"wallet_ack","ids":[42]}.
            putJsonArray("ids") { add(evId) }
        }.toString(),
    )
}
