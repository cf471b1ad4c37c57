/*
 * Takes a locally created answer, rewrites its SDP codec preferences, sets it as the primary
 * connection's local description and sends it to the peer on the call scope.
 */
package app.call

import com.bratenor.messenger.network.TransportSelector
import kotlinx.coroutines.launch
import org.webrtc.SessionDescription

class AnswerSdpHandler(
    private val callId: String,
    private val peerId: String
) : (SessionDescription) -> Unit {
    override fun invoke(answerSdp: SessionDescription) {
        val modified = CallTransport.preferOpusFmtp(
            CallTransport.preferVp9Codec(answerSdp.description)
        )
        // In volunteer mode the video sections go through an extra SDP filter; otherwise the
        // codec-adjusted text is used unchanged.
        val constrained = if (TransportSelector.isVolunteer()) {
            SdpDirectionFilter.forceInactiveVideoSections(modified)
        } else modified
        val answerDesc = SessionDescription(SessionDescription.Type.ANSWER, constrained)
        CallTransport.logSdp("answer-out", answerDesc.description)
        CallTransport.primaryPc?.setLocalDescription(CallTransport.createSdpObserver(), answerDesc)

        CallTransport.callScope.launch {
            sendSessionDescription(callId, peerId, answerDesc)
        }
    }
}
