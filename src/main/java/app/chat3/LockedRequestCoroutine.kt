package app.chat3

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class LockedRequestCoroutine(
    private val mutex: Mutex,
    private val repository: ChatListViewModel,
    private val item: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Verifications sharing this mutex never overlap; each waits for the previous one to
        // finish.
        mutex.withLock {
            // Failures are ignored; the lock is always released.
            runCatching { repository.repository.verifyUserKey(item) }
        }
    }
}
