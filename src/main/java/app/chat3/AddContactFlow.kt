/*
 * Adds peerAddress to the group over the socket and calls maybeSendReadReceipt only when the call
 * returns true.
 */
package app.chat3

suspend fun ChatViewModel2.addContactFlow(peerAddress: String, onStatus: (String) -> Unit) {
    val result = runCatching {
        messageSender.addGroupMember(socket, peerId, peerAddress)
    }.onFailure {
        onStatus(it.message ?: "Не удалось добавить")
    }.getOrDefault(false)
    if (result) {
        maybeSendReadReceipt()
    }
}
