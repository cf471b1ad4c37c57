package pairing

import kotlinx.coroutines.channels.Channel
import kotlinx.serialization.json.JsonObject

// Waits until the server answers the pair request with an attach or an error frame.
suspend fun PairingManager.awaitAttach(channel: Channel<JsonObject>): JsonObject {
    var frame: JsonObject
    do {
        // Frames of other types are consumed and discarded here, so later readers of the channel
        // never see them.
        frame = channel.receive()
    } while (typeOf(frame) != "pair_attached" && typeOf(frame) != "pair_error")
    return frame
}
