/*
 * Handles a locally created SDP answer: rewrites its codec preferences, sets it as the primary
 * peer connection's local description, then sends it to the recipient as an AnswerMessage on the
 * call scope.
 */
package app.call

import com.bratenor.messenger.network.TransportSelector
import kotlinx.coroutines.launch
import org.webrtc.SessionDescription

class OnAnswerCreated(
    private val sessionId: String,
    private val recipientId: String
) : (SessionDescription) -> Unit {
    override fun invoke(answerSdp: SessionDescription) {
        val mangledDescription = CallTransport.preferOpusFmtp(CallTransport.preferVp9Codec(answerSdp.description))
        val mappedSdp = mangledDescription
            .let { if (TransportSelector.isVolunteer()) SdpDirectionFilter.forceInactiveVideoSections(it) else it }
        val rewritten = SessionDescription(SessionDescription.Type.ANSWER, mappedSdp)
        val logTag = "renegotiate-answer-out"
        CallTransport.logSdp(logTag, rewritten.description)
        // If primaryPc is null nothing is applied, yet the ICE restart flag is still cleared and
        // the answer is still sent.
        CallTransport.primaryPc?.setLocalDescription(CallTransport.createSdpObserver(), rewritten)
        CallTransport.iceRestartInFlight = false
        CallTransport.callScope.launch {
            EmitSessionDescription().invoke(sessionId, recipientId, rewritten)
        }
    }
}
