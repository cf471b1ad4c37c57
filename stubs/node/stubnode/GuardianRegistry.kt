// STAND-IN: the guardian registry contract on the stand-in node's chain (StandInNode, api/rpc/relay), at the
// address the app calls. Written from the app's callers (GuardianRegistryClient's reads, GuardianRepository's
// writes, RecoveryViewModel's revert names): an owner sets guardians, a quorum of them approves a new owner
// for the account, and after the waiting period that new owner claims it. Not the real contract.
package stubnode

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.web3j.crypto.Hash
import org.web3j.utils.Numeric
import java.math.BigInteger

class GuardianRegistry {

    private class GuardianSet(val guardians: List<String>, val threshold: Int, val timelock: Long, val setAt: Long)

    private class Candidate(val firstProposedAt: Long, val earliestClaim: Long, val threshold: Int) {
        val approvedBy = LinkedHashSet<String>()
    }

    private val sets = HashMap<String, GuardianSet>()
    /** Pending recoveries by old owner, then by new owner. */
    private val candidates = HashMap<String, MutableMap<String, Candidate>>()
    private val epochs = HashMap<String, Long>()
    private val recoveredTo = HashMap<String, String>()

    /** Seconds this chain's clock runs ahead of the machine's, as a test chain's time can be moved on. */
    var clockOffset = 0L

    private fun now() = System.currentTimeMillis() / 1000 + clockOffset

    /** The answer of a read ([data] is the call data), null when the contract has no such read. */
    @Synchronized
    fun read(data: String): String? {
        val d = Numeric.cleanHexPrefix(data)
        fun addr(i: Int) = arg(d, i)
        return when (d.take(8)) {
            sel("getGuardians(address)") -> {
                val s = sets[addr(0)]
                word(128) + word(s?.threshold ?: 0) + word(s?.timelock ?: 0) + word(s?.setAt ?: 0) +
                    word(s?.guardians?.size ?: 0) + s?.guardians.orEmpty().joinToString("") { address(it) }
            }
            sel("getCandidate(address,address)") -> {
                val c = candidates[addr(0)]?.get(addr(1))
                word(c?.approvedBy?.size ?: 0) + word(c?.firstProposedAt ?: 0) + word(c?.earliestClaim ?: 0) + word(c?.threshold ?: 0)
            }
            sel("recoveryEpoch(address)") -> word(epochs[addr(0)] ?: 0)
            sel("recoveredTo(address)") -> address(recoveredTo[addr(0)] ?: "0x" + "0".repeat(40))
            sel("hasApproved(address,address,address)") ->
                word(if (candidates[addr(0)]?.get(addr(1))?.approvedBy?.contains(addr(2)) == true) 1 else 0)
            else -> null
        }
    }

    /**
     * Runs a transaction from [from] with call data [data]: returns the logs it emits (at [self], this contract's
     * address), or throws [Revert] naming the contract's error; the chain then marks the transaction reverted.
     */
    @Synchronized
    fun send(self: String, from: String, data: String): List<JsonObject> {
        val d = Numeric.cleanHexPrefix(data)
        when (d.take(8)) {
            sel("setGuardians(address[],uint16,uint32)") -> {
                if (recoveredTo.containsKey(from)) throw Revert("AlreadyRecovered")
                val at = uint(d, 0).toInt() / 32
                val n = uint(d, at).toInt()
                val guardians = (1..n).map { arg(d, at + it) }
                val threshold = uint(d, 1).toInt()
                val timelock = uint(d, 2).toLong()
                if (guardians.isEmpty() || guardians.toSet().size != n || from in guardians) throw Revert("NoGuardians")
                if (threshold !in 1..n) throw Revert("BadThreshold")
                if (timelock !in 86_400L..2_592_000L) throw Revert("BadTimelock")
                sets[from] = GuardianSet(guardians, threshold, timelock, now())
                newEpoch(from)
            }
            sel("clearGuardians()") -> {
                if (recoveredTo.containsKey(from)) throw Revert("AlreadyRecovered")
                sets.remove(from) ?: throw Revert("NoGuardians")
                newEpoch(from)
            }
            sel("cancelRecovery()") -> {
                if (candidates[from].isNullOrEmpty()) throw Revert("NoPendingRecovery")
                newEpoch(from)
            }
            sel("approveRecovery(address,address)") -> {
                val old = arg(d, 0)
                val newOwner = arg(d, 1)
                val set = sets[old]
                if (set == null || from !in set.guardians) throw Revert("NotGuardian")
                if (recoveredTo.containsKey(old)) throw Revert("AlreadyRecovered")
                if (now() < set.setAt + 86_400) throw Revert("GuardianSetTooRecent")
                val pending = candidates.getOrPut(old) { LinkedHashMap() }
                val fresh = newOwner !in pending
                val c = pending.getOrPut(newOwner) { Candidate(now(), now() + set.timelock, set.threshold) }
                if (!c.approvedBy.add(from)) throw Revert("AlreadyApproved")
                if (fresh) return listOf(buildJsonObject {
                    put("address", self); put("data", "0x" + address(from))
                    put("topics", buildJsonArray { add(RECOVERY_PROPOSED); add("0x" + address(old)); add("0x" + address(newOwner)) })
                })
            }
            sel("claimRecovery(address)") -> {
                val old = arg(d, 0)
                if (recoveredTo.containsKey(old)) throw Revert("AlreadyRecovered")
                if (recoveredTo.containsValue(from)) throw Revert("TargetAlreadyUsed")
                val c = candidates[old]?.get(from) ?: throw Revert("NoPendingRecovery")
                if (c.approvedBy.size < c.threshold) throw Revert("NotEnoughApprovals")
                if (now() < c.earliestClaim) throw Revert("TimelockNotElapsed")
                recoveredTo[old] = from
                newEpoch(old)
            }
            else -> throw Revert("no such function")
        }
        return emptyList()
    }

    /** A new guardian set, a cleared one, a cancel or a claim ends the pending recoveries of [owner]. */
    private fun newEpoch(owner: String) {
        candidates.remove(owner)
        epochs.merge(owner, 1L, Long::plus)
    }

    class Revert(reason: String) : Exception(reason)

    companion object {
        /** The address the app's GuardianRepository and GuardianRegistryClient call. */
        const val ADDRESS = "0x07b69c1c86d3f8a21d6c435d04b99efb9ad37fdd"

        /** The recovery-proposed event's topic, as GuardianRegistryClient filters the logs by it. */
        private const val RECOVERY_PROPOSED = "0x6cdc62322e243a646ed25b9f5293348e495c61e7064175de44b5775fdacc8d3b"

        private fun sel(signature: String) = Numeric.toHexStringNoPrefix(Hash.sha3(signature.toByteArray())).take(8)
        private fun uint(d: String, i: Int) = BigInteger(d.substring(8 + i * 64, 8 + i * 64 + 64), 16)
        private fun arg(d: String, i: Int) = "0x" + d.substring(8 + i * 64 + 24, 8 + i * 64 + 64).lowercase()
        private fun word(n: Number) = BigInteger(n.toString()).toString(16).padStart(64, '0')
        private fun address(a: String) = Numeric.cleanHexPrefix(a).lowercase().padStart(64, '0')
    }
}

/**
 * eth_getLogs over the chain's mined transactions: the logs of successful ones in the filter's block range
 * (fromBlock, toBlock: quantities, or none for all), from its address (one or a list) and matching its
 * topics position by position (a topic, a list of alternatives, or null for any).
 */
internal fun StandInNode.logs(filter: JsonObject): JsonArray {
    fun text(e: JsonElement?) = (e as? JsonPrimitive)?.content
    fun block(k: String) = text(filter[k])?.takeIf { it.startsWith("0x") }?.let { Numeric.decodeQuantity(it).toInt() }
    fun options(e: JsonElement?) =
        (e as? JsonArray)?.mapNotNull { text(it)?.lowercase() } ?: text(e)?.let { listOf(it.lowercase()) }
    val from = block("fromBlock") ?: 0
    val to = block("toBlock") ?: Int.MAX_VALUE
    val addresses = options(filter["address"])
    val topics = (filter["topics"] as? JsonArray).orEmpty().map(::options)
    val mined = synchronized(transactions) { transactions.values.toList() }
    return JsonArray(mined.filter { !it.reverted && it.block in from..to }.flatMap { t ->
        t.logs.filter { log ->
            val logTopics = (log["topics"] as JsonArray).map { text(it)!!.lowercase() }
            (addresses == null || text(log["address"])!!.lowercase() in addresses) &&
                topics.withIndex().all { (i, want) -> want == null || logTopics.getOrNull(i) in want }
        }.map { JsonObject(it + mapOf("blockNumber" to JsonPrimitive(Numeric.toHexStringWithPrefix(t.block.toBigInteger())),
            "transactionHash" to JsonPrimitive(t.hash))) }
    })
}
