/*
 * Handles an incoming renegotiation entirely under CallTransport's shared mutex, so the TURN
 * refresh, ICE reconfiguration, remote description and answer creation on primaryPc run as one
 * unit that other holders of that mutex cannot interleave with.
 */
package app.call

import android.content.Context
import android.util.Log
import com.bratenor.messenger.network.TurnCredentialsManager
import kotlinx.coroutines.sync.withLock
import org.webrtc.MediaConstraints
import org.webrtc.SessionDescription

/**
 * IceRestartHandler
 *
 * Applies an incoming renegotiation offer (ICE restart or track change)
 * while holding the call mutex, refreshing the TURN pool first and then
 * answering the offer.
 */
class IceRestartHandler(
    private val context: Context,
    private val callId: String,
    private val roomId: String,
    private val peerId: String,
) {
    suspend fun run() {
        CallTransport.mutex.withLock {
            Log.i("CallTransport", "renegotiate-in (ICE restart or track change)")
            // runCatching swallows any failure of the refresh, so the remote description and
            // answer still go ahead with whatever configuration applyIceConfiguration then
            // applies.
            runCatching {
                TurnCredentialsManager.refreshTurnPoolForIceRestart(
                    context,
                    roomId,
                )
            }
            CallTransport.applyIceConfiguration()
            CallTransport.logSdp("renegotiate-in", callId)
            // With primaryPc null both calls are skipped and nothing is answered; otherwise the
            // created answer goes to OnAnswerCreated and a failure goes to renegotiateFailure.
            CallTransport.primaryPc?.setRemoteDescription(
                CallTransport.createSdpObserver(),
                SessionDescription(SessionDescription.Type.OFFER, callId)
            )
            CallTransport.primaryPc?.createAnswer(
                CallSdpObserver(OnAnswerCreated(roomId, peerId), CallFilterLambda.renegotiateFailure),
                MediaConstraints()
            )
        }
    }
}
