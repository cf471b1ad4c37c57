package app.onion.circuit

/** What the exit node delivers: the end-to-end encrypted message and its addressing. */
data class ExitPayload(
    val recipientAddr: String,
    val id: String,
    val senderAddr: String,
    val ephemeralKey: String,
    val ciphertext: String,
    val nonce: String,
    val timestamp: Long,
)
