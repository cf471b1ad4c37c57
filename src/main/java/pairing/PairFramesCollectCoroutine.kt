package pairing

import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// Forwards the pairing frames that belong to this pair id into the channel.
suspend fun PairingManager.framesCollect(pairId: String, channel: Channel<JsonObject>) {
    webSocket.pairFrames.collect { frame ->
        if (pairId == (frame["pair_id"] as? JsonPrimitive)?.content) {
            // trySend never suspends the collector. If the channel refuses the frame, it is
            // dropped.
            channel.trySend(frame)
        }
    }
}
