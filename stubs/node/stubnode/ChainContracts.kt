// STAND-IN: contracts with code of their own on the stand-in node's chain (StandInNode, api/rpc/relay): the dead-man
// switch and the node registry, at the addresses the app calls. Written from the app's callers (DeadmanSwitchClient,
// NodeRegistryClient): the calls they make and the answers they decode. Not the real contracts.
package stubnode

import kotlinx.serialization.json.JsonObject
import org.web3j.crypto.Hash
import org.web3j.utils.Numeric
import java.math.BigInteger
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap

/** A contract on the stand-in chain; call data and answers are hex without 0x, and null is a revert (nothing changes). */
interface ChainContract {
    /** The ABI-encoded answer of an eth_call with [data]. */
    fun read(data: String): String?

    /** Runs a mined transaction with [data] from [from] in a block of [time] (epoch seconds); the logs it emits. */
    fun send(from: String, data: String, time: Long): List<JsonObject>? = null
}

private fun selector(signature: String) = Hash.sha3(signature.toByteArray()).copyOf(4).joinToString("") { "%02x".format(it) }
private fun word(n: BigInteger) = n.toString(16).padStart(64, '0')
private fun word(n: Long) = word(BigInteger.valueOf(n))
private fun padded(hex: String) = hex.padEnd((hex.length + 63) / 64 * 64, '0')
private fun utf8Hex(s: String) = s.toByteArray().joinToString("") { "%02x".format(it) }

/** The ABI arguments after a call's selector, read by word. */
private class Args(data: String) {
    val hex = data.drop(8)
    fun word(i: Int) = hex.substring(i * 64, i * 64 + 64)
    fun uint(i: Int) = BigInteger(word(i), 16)
    fun address(i: Int) = "0x" + word(i).substring(24)
    /** The string whose offset (from the arguments' start) stands in word [i]. */
    fun string(i: Int): String {
        val at = uint(i).toInt() * 2
        val length = BigInteger(hex.substring(at, at + 64), 16).toInt()
        return String(Numeric.hexStringToByteArray(hex.substring(at + 64, at + 64 + length * 2)))
    }
}

/**
 * The dead-man switch: register(bytes32 salt, uint64 interval, string payloadUri, bytes32 decryptionHint) keeps a switch
 * under keccak256(abi.encode(author, salt, payloadUri)); its deadline is the last check-in plus the interval.
 * checkIn(bytes32, uint64 timestamp) and cancel(bytes32) are the author's, while the switch stands; switches(bytes32)
 * reads (author, deadline, lastCheckIn, payloadUri, decryptionHint, cancelled), and isReleased(bytes32) whether a
 * switch's deadline passed uncancelled.
 */
class DeadmanSwitchContract : ChainContract {
    class Switch(val author: String, val interval: Long, var lastCheckIn: Long, val payloadUri: String, val hint: String) {
        var cancelled = false
        val deadline get() = lastCheckIn + interval
    }

    /** The switches by id (hex, no 0x). */
    val switches = ConcurrentHashMap<String, Switch>()

    override fun read(data: String): String? {
        val args = Args(data)
        return when (data.take(8)) {
            SWITCHES -> switches[args.word(0)].let { s ->
                word(BigInteger(s?.author?.drop(2) ?: "0", 16)) + word(s?.deadline ?: 0) + word(s?.lastCheckIn ?: 0) + word(192) +
                    (s?.hint ?: word(0)) + word(if (s?.cancelled == true) 1 else 0) +
                    word(s?.payloadUri?.toByteArray()?.size?.toLong() ?: 0) + padded(utf8Hex(s?.payloadUri.orEmpty()))
            }
            IS_RELEASED -> word(if (switches[args.word(0)]?.let { !it.cancelled && it.deadline < System.currentTimeMillis() / 1000 } == true) 1 else 0)
            else -> null
        }
    }

    override fun send(from: String, data: String, time: Long): List<JsonObject>? {
        val args = Args(data)
        when (data.take(8)) {
            REGISTER -> {
                val uri = args.string(2)
                val id = Hash.sha3(word(BigInteger(from.drop(2), 16)) + args.word(0) + word(96) + word(uri.toByteArray().size.toLong()) + padded(utf8Hex(uri)))
                    .drop(2)
                if (switches.containsKey(id) || args.uint(1).signum() == 0) return null
                switches[id] = Switch(from, args.uint(1).toLong(), time, uri, args.word(3))
            }
            CHECK_IN -> {
                val s = switches[args.word(0)]?.takeIf { it.author == from && !it.cancelled && time <= it.deadline } ?: return null
                s.lastCheckIn = args.uint(1).toLong().takeIf { it in s.lastCheckIn..time } ?: return null
            }
            CANCEL -> (switches[args.word(0)]?.takeIf { it.author == from && !it.cancelled } ?: return null).cancelled = true
            else -> return null
        }
        return emptyList()
    }

    companion object {
        /** Where DeadmanSwitchClient calls the contract. */
        const val ADDRESS = "0x8c5f8ffeb32326d6b8f3fed31d907f3421d4d32a"
        private val REGISTER = selector("register(bytes32,uint64,string,bytes32)")
        private val CHECK_IN = selector("checkIn(bytes32,uint64)")
        private val CANCEL = selector("cancel(bytes32)")
        private val SWITCHES = selector("switches(bytes32)")
        private val IS_RELEASED = selector("isReleased(bytes32)")
    }
}

/**
 * The node registry: getActiveNodes(uint256 offset, uint256 limit) returns (address[] operators, Node[] nodes), a Node
 * being (bytes pubkey, string endpoint, uint256 transports, uint256 stake, uint256 registeredAt, uint256 updatedAt).
 * It lists the stand-in node once its operator has joined it ([join]): operator [StandInNode.nodeId], the node's P-256
 * key (DER) and its host:port.
 */
class NodeRegistryContract(private val node: StandInNode) : ChainContract {
    @Volatile private var joinedAt: Long? = null

    /** The node's operator puts the node in the registry, as an operator stakes a node on Base. */
    fun join() { joinedAt = System.currentTimeMillis() / 1000 }

    override fun read(data: String): String? {
        if (data.take(8) != "7a2fab1e") return null
        val args = Args(data)
        val since = joinedAt?.takeIf { args.uint(0).signum() == 0 && args.uint(1).signum() > 0 }
            ?: return word(64) + word(96) + word(0) + word(0)
        val key = Base64.getDecoder().decode(node.publicKeyB64).joinToString("") { "%02x".format(it) }
        val endpoint = utf8Hex(java.net.URI(node.baseUrl()).let { "${it.host}:${it.port}" })
        val tuple = word(192) + word(192 + 32 + padded(key).length / 2L) + word(0) + word(0) + word(since) + word(since) +
            word(key.length / 2L) + padded(key) + word(endpoint.length / 2L) + padded(endpoint)
        return word(64) + word(128) + word(1) + word(BigInteger(node.nodeId.drop(2), 16)) + word(1) + word(32) + tuple
    }

    companion object {
        /** Where NodeRegistryClient reads the registry. */
        const val ADDRESS = "0x20554b71ce26a8a817dafbdc8504ff5c6a8dd08a"
    }
}
