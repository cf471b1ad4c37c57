/*
 * Emits one GroupIceCandidate built from the call id, chunk index and base64 text onto the group
 * stats channel.
 */
package app.call

import kotlinx.coroutines.CoroutineScope

class CallStateSender(private val groupCallId: String, private val chunkIndex: String, private val b64: String) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
    GroupCallTransport.statsChannel.emit(GroupIceCandidate(groupCallId, chunkIndex, b64))
}
}
