/*
 * Serializes one ICE candidate and publishes it, addressed by conversation and receiver, on the
 * candidate flow.
 */
package app.call

import org.webrtc.IceCandidate

internal class IceCandidateEmitter(
    private val conversationId: String,
    private val receiverId: String,
    private val candidate: IceCandidate,
    private val isPrimary: Boolean
) {
    suspend fun run() {
        // The parts are joined as mid|index|sdp, so mid "0" and index 0 give "0|0|" followed by
        // the SDP.
        val line =
            "${candidate.sdpMid}|${candidate.sdpMLineIndex}|${candidate.sdp}"
        CallTransport.candidateFlow.emit(
            IceMessage(
                conversationId,
                receiverId,
                line,
                isPrimary
            )
        )
    }
}
