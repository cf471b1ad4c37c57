package app.chat3

/** The message picked for forwarding: its original sender, that sender's name, the text and its preview. */
data class MessagePreview(
    val origSenderAddr: String,
    val origSenderName: String,
    val innerPayload: String,
    val preview: String,
)
