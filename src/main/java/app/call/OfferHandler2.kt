/*
 * Handles an ICE-restart offer: rewrites its SDP to prefer VP9 and Opus settings, applies it as
 * the local description, then launches two independent coroutines in the call scope, one sending
 * the offer and one running the restart watchdog.
 */
package app.call

import com.bratenor.messenger.network.TransportSelector
import kotlinx.coroutines.launch
import org.webrtc.SessionDescription

/** ICE-restart offer handler: filters the SDP, sets it locally, sends it and starts the watchdog */
class OfferHandler2(
    private val callId: String,
    private val peerName: String
) : (SessionDescription) -> Unit {
    override fun invoke(description: SessionDescription) {
        var sdp = CallTransport.preferOpusFmtp(CallTransport.preferVp9Codec(description.description))
        // Video sections are forced inactive only when the transport selector reports volunteer
        // mode.
        if (TransportSelector.isVolunteer()) sdp = SdpDirectionFilter.forceInactiveVideoSections(sdp)
        val offer = SessionDescription(SessionDescription.Type.OFFER, sdp)
        CallTransport.logSdp("ice-restart-offer-out", offer.description)
        CallTransport.primaryPc?.setLocalDescription(CallTransport.createSdpObserver(), offer)
        val scope = CallTransport.callScope
        scope.launch { sendDescriptionJob(callId, peerName, offer) }
        scope.launch { iceRestartWatchdogJob(callId) }
    }
}
