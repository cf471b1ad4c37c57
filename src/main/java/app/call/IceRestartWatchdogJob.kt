package app.call

import android.util.Log
import kotlinx.coroutines.delay
import org.webrtc.PeerConnection

/** Waits 15 s after an ICE restart; if still not connected, emits the call id after two restarts or schedules a negotiation */
suspend fun iceRestartWatchdogJob(callId: String) {
    delay(15_000L)
    // The job stops if something else already cleared the in-flight flag.
    if (!CallTransport.iceRestartInFlight) return
    val state = CallTransport.primaryPc?.iceConnectionState()
    if (state == PeerConnection.IceConnectionState.CONNECTED ||
        state == PeerConnection.IceConnectionState.COMPLETED) {
        CallTransport.iceRestartInFlight = false
        return
    }
    Log.w("CallTransport", "ICE restart watchdog: still $state after 15s")
    // The flag is cleared before either recovery path, so a later restart can set it again.
    CallTransport.iceRestartInFlight = false
    // After two or more restarts the call id is emitted. Otherwise another negotiation is
    // scheduled.
    if (CallTransport.iceRestartCount >= 2) {
        CallTransport.iceRestartFlow.emit(callId)
    } else {
        CallTransport.scheduleNegotiation()
    }
}
