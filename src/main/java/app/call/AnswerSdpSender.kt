package app.call

import kotlinx.coroutines.CoroutineScope

import org.webrtc.SessionDescription

class AnswerSdpSender(
    private val callId: String,
    private val peerId: String,
    private val description: SessionDescription,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The answer goes out as an AnswerMessage with the false flag, as the primary answer path sends it.
        app.call.CallTransport.sampleFlow.emit(app.call.AnswerMessage(callId, peerId, description.description, false))
    }
}
