package app.chat3

import android.util.Log

// Casts a poll vote by sending a control message to the peer.
//
// The vote string carries the poll message id and the option index,
// which must be in [0, 255]; an invalid index sends nothing. Send
// failures are logged.
class VotePollJob(
    private val pollMsgId: String,
    private val optionIndex: Int,
    private val repository: ChatViewModel2,
) {
    suspend fun run() {
        // For example, option 2 on poll "p1" gives "rf-poll-vote-v1:p1:2". An index outside 0..255
        // makes the block fail, so no vote is sent.
        val envelope = runCatching {
            require(optionIndex in 0..255) { "option index out of range" }
            "rf-poll-vote-v1:$pollMsgId:$optionIndex"
        }.getOrNull() ?: return  // getOrNull swallows validation failure

        runCatching {
            repository.messageSender.deliverEnvelope(
                repository.socket,
                repository.peerId,
                envelope,
            )
        }.onFailure { err ->
            Log.e("ChatViewModel", "votePoll failed: ${err.message}")
        }
    }
}
