/*
 * Suspend check that is true when PaidMessages.isFriend returns false for the stored key.
 */
package app.chat

import kotlinx.coroutines.CoroutineScope

internal class SuspendNegationCheck(private val key: String) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean =
        !PaidMessages.isFriend(key)
}
