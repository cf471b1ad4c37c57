package app.call

private suspend fun sendCallState(groupCallId: String, chunkIndex: String, b64: String) {
    // The three strings are passed through unchanged, in the same order.
    GroupCallTransport.statsChannel.emit(GroupIceCandidate(groupCallId, chunkIndex, b64))
}
