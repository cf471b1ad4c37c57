package app.call

import kotlinx.coroutines.CoroutineScope

import org.webrtc.SessionDescription

class AnswerSdpSender(
    private val callId: String,
    private val peerId: String,
    private val description: SessionDescription,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The answer uses the same OfferMessage type and false flag as the offer path.
        app.call.CallTransport.statsFlow.emit(app.call.OfferMessage(callId, peerId, description.description, false))
    }
}
