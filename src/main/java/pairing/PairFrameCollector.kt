package pairing

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.JsonObject

/** Completes [collector] with the first pair frame from the WebSocket that [handler] accepts. */
class PairFrameCollector(private val manager: PairingManager, private val handler: (JsonObject) -> Boolean, private val collector: CompletableDeferred<JsonObject>) {
    /**
     * Frames the handler rejects are skipped. If the flow ends without a match, first throws and
     * collector is left incomplete.
     */
    suspend fun collectFrames() {
        collector.complete(manager.webSocket.pairFrames.first(handler))
    }
}
