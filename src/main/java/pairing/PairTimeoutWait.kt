/*
 * Waits up to timeoutMillis for the first frame the listener accepts and returns it, or null on
 * timeout.
 */
package pairing

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject

suspend fun CoroutineScope.pairTimeoutWait(onReady: () -> Any?, timeoutMillis: Long, session: PairingManager, listener: (JsonObject) -> Boolean): JsonObject? {
    val root = CompletableDeferred<JsonObject>()
    // The undispatched start runs the collector before onReady is called.
    val bridge = launch(start = CoroutineStart.UNDISPATCHED) { PairFrameCollector(session, listener, root).collectFrames() }
    onReady()
    val v = withTimeoutOrNull(timeoutMillis) { root.await() }
    // The collector is cancelled after both a match and a timeout.
    bridge.cancel()
    return v
}
