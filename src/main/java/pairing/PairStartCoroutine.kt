package pairing

import kotlinx.coroutines.CompletableDeferred
import kotlinx.serialization.json.JsonObject

/** Waits for the pending pair frame. */
class PairStartCoroutine(private val session: CompletableDeferred<JsonObject>) {
    /**
     * Suspends until the deferred completes and rethrows if it completed exceptionally.
     */
    suspend fun start(): JsonObject = session.await()
}
