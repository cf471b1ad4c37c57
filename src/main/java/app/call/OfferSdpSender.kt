/*
 * Emits the offer's SDP text as an OfferMessage with the false flag on CallTransport.statsFlow for
 * the given call and peer.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

import org.webrtc.SessionDescription

class OfferSdpSender(
    private val callId: String,
    private val peerId: String,
    private val description: SessionDescription,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        app.call.CallTransport.statsFlow.emit(app.call.OfferMessage(callId, peerId, description.description, false))
    }
}
