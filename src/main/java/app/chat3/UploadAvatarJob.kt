/*
 * Sends new avatar bytes for the peerId group over the socket.
 */
package app.chat3

internal class UploadAvatarJob(
    private val viewModel: ChatViewModel2,
    private val avatarBytes: ByteArray,
    private val callback: (String?) -> Unit
) {

    suspend fun run() {
        // Only a failure reaches callback, with its message or a fixed fallback text; success
        // calls nothing.
        runCatching {
            viewModel.messageSender.updateGroupAvatar(
                viewModel.socket,
                viewModel.peerId,
                avatarBytes
            )
        }.onFailure { callback(it.message ?: "Не удалось загрузить аватар") }
    }
}
