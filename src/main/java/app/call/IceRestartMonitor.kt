/*
 * Waits, then checks the primary peer connection's ICE state. If it has not connected, it first
 * tries to promote the backup connection, and if that fails it schedules renegotiation.
 */
package app.call

import android.util.Log
import kotlinx.coroutines.delay
import org.webrtc.PeerConnection

internal class IceRestartMonitor(
    private val conversationId: String
) {
    suspend fun run() {
        // Waits 1.5 s when a backup connection exists and is ready, otherwise 8 s.
        val waitMs =
            if (CallTransport.backupReady && CallTransport.backupPc != null) {
                1_500L
            } else {
                8_000L
            }

        delay(waitMs)

        val state =
            CallTransport.primaryPc?.iceConnectionState()

        // Connected or completed ends the check and clears statsJob. A null primary connection
        // counts as not connected.
        if (
            state == PeerConnection.IceConnectionState.CONNECTED ||
            state == PeerConnection.IceConnectionState.COMPLETED
        ) {
            CallTransport.statsJob = null
            return
        }

        if (
            CallTransport.backupReady &&
            CallTransport.backupPc != null
        ) {
            // A successful promotion ends the run, and a failed one falls through to
            // renegotiation.
            if (
                CallTransport.promoteBackup(
                    conversationId,
                    false
                )
            ) {
                return
            }
        }

        Log.w(
            "CallTransport",
            "ICE still $state after ${waitMs}ms — try restart"
        )

        CallTransport.scheduleNegotiation()
    }
}
