/*
 * Removes targetId from the peerId group over the socket. A failure passes its message, or a fixed
 * fallback text, to callback; a true result calls maybeSendReadReceipt instead.
 */
package app.chat3

internal class DeleteChatJob(
    private val viewModel: ChatViewModel2,
    private val targetId: String,
    private val callback: (String?) -> Unit
) {

    suspend fun run() {
        runCatching {
            viewModel.messageSender.removeGroupMember(
                viewModel.socket,
                viewModel.peerId,
                targetId
            )
        }.onFailure { callback(it.message ?: "Не удалось удалить") }
         .onSuccess { if (it) viewModel.maybeSendReadReceipt() }
    }
}
