/*
 * Handles a newly created local offer by rewriting its SDP text through preferVp9Codec and then
 * preferOpusFmtp, with video sections passed to forceInactiveVideoSections when the transport is
 * volunteer. The result becomes a fresh OFFER description, which is logged, set as local
 * description on primaryPc if that exists, and sent by launching OfferSdpSender on callScope.
 */
package app.call

import com.bratenor.messenger.network.TransportSelector

import org.webrtc.SessionDescription

import kotlinx.coroutines.launch

class OfferCreatedHandler(private val callId: String, private val peerId: String) :
    (SessionDescription) -> Unit {
    override fun invoke(sdp: SessionDescription) {
        val cleanSdp = sdp.description
        val constrained = app.call.CallTransport.preferVp9Codec(cleanSdp)
        val withOpus = app.call.CallTransport.preferOpusFmtp(constrained)
        val forVolunteer = if (TransportSelector.isVolunteer()) {
            SdpDirectionFilter.forceInactiveVideoSections(withOpus)
        } else {
            withOpus
        }
        val modified = SessionDescription(
            SessionDescription.Type.OFFER,
            forVolunteer,
        )
        app.call.CallTransport.logSdp("offer-out", modified.description)
        app.call.CallTransport.primaryPc?.setLocalDescription(
            app.call.CallTransport.createSdpObserver(),
            modified,
        )
        app.call.CallTransport.callScope.launch(block = app.call.OfferSdpSender(callId, peerId, modified))
    }
}
