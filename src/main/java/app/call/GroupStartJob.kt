package app.call

import kotlinx.coroutines.CoroutineScope

import org.webrtc.SessionDescription

/** Emits the local session description for a group member to GroupCallTransport.iceChannel */
class GroupStartJob(private val callId: String, private val memberAddr: String, private val description: SessionDescription) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    // Only the description text is forwarded; its type is dropped.
    GroupCallTransport.iceChannel.emit(GroupAnswer(callId, memberAddr, description.description))
}
}
