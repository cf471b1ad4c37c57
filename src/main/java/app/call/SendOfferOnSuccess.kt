package app.call

import com.bratenor.messenger.network.TransportSelector
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * Hot-standby: create and silently send OFFER2 on the backup PC.
 */
internal class SendOfferOnSuccess(private val callId: String, private val remoteId: String, private val peerConnection: PeerConnection):
    (SessionDescription) -> Unit {
    /**
     * Both codec rewrites run before the volunteer check, so every offer goes out with them
     * applied.
     */
    override fun invoke(sdp: SessionDescription) {
        // Apply the codec preference rewrites and, on volunteer transport,
        // the video direction filter before setting the local description.
        val withCodecPref = CallTransport.preferVp9Codec(sdp.description)
        val withAudioFmtp = CallTransport.preferOpusFmtp(withCodecPref)
        // On volunteer transport the backup offer carries inactive video sections; otherwise the
        // rewritten SDP is used unchanged.
        val finalSdp = if (TransportSelector.isVolunteer()) {
            SdpDirectionFilter.forceInactiveVideoSections(withAudioFmtp)
        } else {
            withAudioFmtp
        }
        val finalDesc = SessionDescription(SessionDescription.Type.OFFER, finalSdp)
        CallTransport.logSdp("backup-offer-out", finalDesc.description)
        // The same rewritten SDP is set locally and sent, so both sides see identical sections.
        peerConnection.setLocalDescription(CallTransport.createSdpObserver(), finalDesc)
        // Sending runs on the shared scope because invoke itself cannot suspend.
        CallTransport.callScope.launch {
            CallManager2.callEvents.emit(Signal("call_offer_backup", remoteId, callId, finalDesc.description))
        }
    }
}
