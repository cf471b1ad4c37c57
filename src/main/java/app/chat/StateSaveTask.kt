/*
 * Suspend predicate returning PaidMessages.isTrustedPeer for the given key.
 */
package app.chat

internal class StateSaveTask : suspend (String) -> Boolean {
    override suspend fun invoke(key: String): Boolean = PaidMessages.isTrustedPeer(key)
}
