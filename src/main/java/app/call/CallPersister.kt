/*
 * Stores a finished call twice, first as a row through the call DAO and then as a call log entry.
 * Each step fails on its own without stopping the other.
 */
package app.call

import app.call.CallManager2 as CallManager

import diagnostics.ErrorReporter
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.CallEntity

internal suspend fun persistEndedCall(ended: EndedCall) {
    // Without an app context nothing is saved.
    val ctx = CallManager.appContext ?: return
    // Start time is worked out backwards from now: a 90 s duration gives now minus 90000 ms.
    val startedAt = System.currentTimeMillis() - ended.durationSec * 1000L
    runCatching {
        val dao = AppDatabase.getInstance(ctx).callDao()
        dao.insertCall(
            CallEntity(
                id = ended.callId,
                peerAddress = ended.peerAddr,
                direction = ended.direction.name,
                media = ended.media.name,
                startedAt = startedAt,
                durationSec = ended.durationSec,
                result = ended.result.name,
            ),
        )
    }.onFailure {
        android.util.Log.w("CallManager", "persistCall failed: ${it.message}")
        ErrorReporter.report(
            "call.persist",
            it,
            mapOf("result" to ended.result.name, "direction" to ended.direction.name),
        )
    }
    // Runs even when the DAO insert failed, and its own failure is only logged.
    runCatching { CallManager.saveCallLog(ctx, ended, startedAt) }
        .onFailure { android.util.Log.w("CallManager", "insertCallChatEvent failed: ${it.message}") }
}
