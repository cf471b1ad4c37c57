package pairing

import kotlinx.serialization.json.JsonObject as StoredFile
import pairing.PairingManager as PairingRegistry

/**
 * The host's wait for the node's answer to pair_listen (kind 26 of app.effects.CallbackDispatcher,
 * moved here): [first] is the pairing manager, [second] the pair id.
 */
class PairListenFilter(private val first: Any?, private val second: Any?) : (StoredFile) -> Boolean {
    override fun invoke(param: StoredFile): Boolean {
        val file = param as StoredFile
        val registry = first as PairingRegistry
        val peer = second as String
        // True when the file is listening for this peer, or in error for this peer or with
        // no peer recorded.
        val listening = registry.typeOf(file) == "pair_listening" && registry.pairIdOf(file) == peer
        val failed = registry.typeOf(file) == "pair_error" &&
            (registry.pairIdOf(file) == peer || registry.pairIdOf(file) == null)
        return listening || failed
    }
}
