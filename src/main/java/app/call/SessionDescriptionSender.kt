/*
 * A suspend function object that, run in a coroutine scope, emits the captured session
 * description's SDP text as a GroupOffer for the room and participant on
 * GroupCallTransport.eventChannel.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

import org.webrtc.SessionDescription

@Suppress("FunctionNaming")
class SessionDescriptionSender(private val roomId: String, private val participantId: String, private val sessionDescription: SessionDescription) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    GroupCallTransport.eventChannel.emit(
        GroupOffer(roomId, participantId, sessionDescription.description)
    )
}
}
