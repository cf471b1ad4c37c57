package pairing

import kotlinx.serialization.json.JsonObject

/**
 * The host's wait for a joining device: accepts the node's pair_attached, or its pair_error, for
 * [pairId]; the host's other frames (such as pair_listening) are skipped.
 */
class PairFrameFilter(private val session: PairingManager, private val pairId: String) : suspend (JsonObject) -> Boolean {
    override suspend fun invoke(frame: JsonObject): Boolean =
        session.pairIdOf(frame) == pairId && session.typeOf(frame).let { it == "pair_attached" || it == "pair_error" }
}
