package app.call

import android.util.Log
import kotlinx.coroutines.delay
import org.webrtc.PeerConnection

/**
 * Watchdog: if ICE has not recovered after ~10 s, retry an ICE restart or fail the call.
 */
class IceRestartWatchdog(private val callId: String) {
    suspend fun run() {
        delay(10_000)
        val primaryIce = CallTransport.primaryPc?.iceConnectionState()
        // When the primary is already connected or completed, nothing is done.
        if (primaryIce == PeerConnection.IceConnectionState.CONNECTED ||
            primaryIce == PeerConnection.IceConnectionState.COMPLETED
        ) {
            return
        }
        val now = System.currentTimeMillis()
        val restarts = CallTransport.iceRestartCount
        val inFlight = CallTransport.iceRestartInFlight
        val lastRestart = CallTransport.lastIceRestartMs
        val hasPrimaryRemote = CallTransport.primaryPc?.remoteDescription != null

        // Allow up to two restarts, at least 12 s apart.
        val cooldownOk = lastRestart <= 0 || (now - lastRestart) >= 12_000L
        // A restart also needs a remote description on the primary and none already in flight.
        if (CallTransport.primaryPc != null && hasPrimaryRemote && !inFlight && restarts < 2 && cooldownOk) {
            val reason = if (CallTransport.hotStandby) "offerer-retry" else "answerer-backup"
            CallTransport.performIceRestart(reason)
            return
        }
        // Restarts remain but one cannot start yet: check again after another delay, while the
        // call is still the same one.
        if (restarts < 2 && CallTransport.callId == callId) {
            run()
            return
        }
        Log.w("CallTransport", "ICE restart exhausted (attempts=${CallTransport.iceRestartCount}) — failing call $callId")
        // Emitting this call id fails the call.
        CallTransport.iceRestartFlow.emit(callId)
    }
}
