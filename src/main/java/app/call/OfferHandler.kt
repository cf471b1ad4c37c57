/*
 * Turns a created SDP into the local offer with the same codec and volunteer-mode rewrites as the
 * answer path, sets it locally and hands it to the session event sender. Unlike the answer, it is
 * not logged.
 */
package app.call

import com.bratenor.messenger.network.TransportSelector
import kotlinx.coroutines.launch
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/** Готовит локальный offer: правит SDP, ставит его локально и отправляет собеседнику. */
internal class OfferHandler(
    private val callId: String,
    private val remoteId: String,
    private val peerConnection: PeerConnection,
) : (SessionDescription) -> Unit {
    override fun invoke(desc: SessionDescription) {
        val munged = SessionDescription(
            SessionDescription.Type.OFFER,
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
        peerConnection.setLocalDescription(CallTransport.createSdpObserver(), munged)
        // Sending runs on the call scope, so invoke returns right away.
        CallTransport.callScope.launch { emitSessionEventCoroutine(callId, remoteId, munged) }
    }
}
