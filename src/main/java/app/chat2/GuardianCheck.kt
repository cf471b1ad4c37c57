package app.chat2

/**
 * Checks whether the local database holds a group with the given id; any failure counts as absent.
 */
internal class GuardianCheck(private val repo: ChatRepository, private val address: String) {

    /**
     * Any exception is treated as absent, so this never throws.
     */
    suspend fun check(): Boolean = runCatching {
        repo.database.groupDao().getGroupById(address) != null
    }.getOrElse { false }
}
