package app.chat3

/**
 * Local function of [ChatViewModel2.ChatViewModel2] (trust-count refresh).
 */
suspend fun trustCountRefresh(owner: ChatViewModel2) {
    // If trustCount throws, mentionQuery keeps its previous value.
    owner.mentionQuery.value = owner.easClient.trustCount(owner.peerId)
}
