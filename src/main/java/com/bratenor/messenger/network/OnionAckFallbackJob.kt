package com.bratenor.messenger.network

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeoutOrNull

private class OnionAckFallbackJob(
    private val timeoutMs: Long,
    private val ackKey: String,
    private val onTimeout: suspend () -> Unit,
    private val manager: WebSocketManager,
) {
    // Waits for either a MessageSentAck or an onion failure for this ackKey.
    // An ack is final; a failure, or nothing before the timeout, falls back
    // to onTimeout.
    suspend fun run(scope: CoroutineScope) {
        // Null means nothing matched ackKey within timeoutMs.
        val outcome = withTimeoutOrNull(timeoutMs) {
            // first() stops both flows at the earliest match, so only one outcome counts.
            merge(
                AckMapFlow(AckFilteredFlow(manager._acks, ackKey)),
                OnionFailureMapFlow(OnionFailureFilteredFlow(manager._onionFailures, ackKey)),
            ).first()
        }
        // A cancelled scope skips the fallback, even after a refusal or timeout.
        if (outcome == true || !scope.isActive) return
        Log.w("WsMgr", "onion $ackKey not accepted (${if (outcome == false) "refused" else "silent"}) — falling back")
        // Fallback exceptions are logged, not rethrown.
        try {
            onTimeout()
        } catch (e: Exception) {
            Log.w("WsMgr", "onTimeout fallback threw: ${e.message}")
        }
    }
}
