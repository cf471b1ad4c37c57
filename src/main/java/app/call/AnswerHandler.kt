/*
 * Turns a freshly created SDP into the local answer: codecs are preferred, video is made inactive
 * in volunteer mode, and the text is logged, set locally and sent to the peer.
 */
package app.call

import com.bratenor.messenger.network.TransportSelector
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/** Готовит локальный answer так же, как offer, логирует его и отправляет. */
internal class AnswerHandler(
    private val callId: String,
    private val remoteId: String,
    private val peerConnection: PeerConnection,
) : (SessionDescription) -> Unit {
    override fun invoke(desc: SessionDescription) {
        // Rewrites run in this order: VP9 preference first, then Opus fmtp, then the
        // inactive-video filter on the result.
        val munged = SessionDescription(
            SessionDescription.Type.ANSWER,
            CallTransport.preferOpusFmtp(
                CallTransport.preferVp9Codec(desc.description),
            ).let {
                if (TransportSelector.isVolunteer()) {
                    SdpDirectionFilter.forceInactiveVideoSections(it)
                } else {
                    it
                }
            },
        )
        CallTransport.logSdp("backup-answer-out", munged.description)
        peerConnection.setLocalDescription(CallTransport.createSdpObserver(), munged)
        // Sending is launched right after setLocalDescription is issued and does not wait for the
        // observer.
        CallTransport.callScope.launch {
            sendSdp(callId, remoteId, munged)
        }
    }
}
