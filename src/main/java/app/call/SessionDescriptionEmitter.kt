/*
 * Publishes a group offer on the group call event channel, carrying the session description's SDP
 * text and addressed by conversation and receiver.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

import org.webrtc.SessionDescription

internal class SessionDescriptionEmitter(
    private val conversationId: String,
    private val receiverId: String,
    private val callMode: SessionDescription
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GroupCallTransport.eventChannel.emit(
            GroupOffer(conversationId, receiverId, callMode.description)
        )
    }
}
