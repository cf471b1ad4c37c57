package app.chat3

// Renames the current group chat. Any failure, thrown or reported by
// the sender, ends in onFailure with an error message for the UI.
class RenameGroupJob(
    private val repository: ChatViewModel2,
    private val newName: String,
    private val onFailure: (String) -> Unit,
) {
    suspend fun run() {
        val result = runCatching {
            repository.messageSender.renameGroup(repository.socket, repository.peerId, newName)
        }
        // A thrown exception and a false result are both treated as failure.
        val success = result.getOrDefault(false)
        if (success) {
            repository.maybeSendReadReceipt()
        } else {
            onFailure("Не удалось переименовать группу")
        }
    }
}
