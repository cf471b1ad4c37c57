package app.onion.circuit

import android.content.Context
import android.util.Log
import app.chat.data.KnownNodeDao
import app.core.OnionHopBuilder
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.KnownNodeEntity
import com.bratenor.messenger.onion.OnionExitContent
import com.bratenor.messenger.onion.OnionHop
import com.bratenor.messenger.onion.OnionPacket
import com.bratenor.messenger.onion.OnionRelayContent
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import java.net.URI
import java.util.UUID

/**
 * CircuitManager — builds onion packets over a guard node and up to two relay nodes.
 *
 * ## Circuit topology (given guard, relays picked randomly each send)
 *
 *   Sender → [Guard] → [Relay] → [Exit] → recipient inbox
 *
 * ## Build order (innermost-first)
 *
 *   1. ExitContent  → encrypted with exit node's pubkey  → ctExit
 *   2. RelayContent → {nextNodeId: exitNodeId, inner: ctExit} → encrypted with relay pubkey → ctRelay
 *   3. RelayContent → {nextNodeId: relayNodeId, inner: ctRelay} → encrypted with guard pubkey → ctGuard
 *   4. OnionPacket  → {packet id, ctGuard}
 *
 * Each node peels one layer with its private key and follows the `inner` chain.
 */
class CircuitManager(ctx: Context) {

    companion object {
        private const val TAG = "CircuitManager"
    }

    /**
     * The DAO instance comes from the shared database obtained through the given context.
     */
    val nodeDao: KnownNodeDao = AppDatabase.getInstance(ctx).knownNodeDao()

    /**
     * Unknown keys are ignored when decoding with this instance.
     */
    val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * Split the payload's ciphertext into [chunkCount] parts and build one [OnionPacket]
     * per part, each over its own circuit and with a random packet id.
     *
     * @return the packets in chunk order, or null if a circuit can't be built.
     */
    suspend fun buildChunkedOnionPackets(
        guardNodeId: String,
        exitContent: ExitPayload,
        chunkCount: Int
    ): List<OnionPacket>? {
        val ciphertext = exitContent.ciphertext
        // Splits into equal parts, rounding the size up. For example, length 10 with 3 chunks
        // gives size 4 and parts of 4, 4 and 2. Text shorter than chunkCount, or a count of 1 or
        // less, is sent as one chunk.
        val chunks = if (chunkCount > 1 && ciphertext.length >= chunkCount) {
            val chunkSize = (ciphertext.length + chunkCount - 1) / chunkCount
            (0 until chunkCount).map { i ->
                ciphertext.substring(
                    minOf(i * chunkSize, ciphertext.length),
                    minOf((i + 1) * chunkSize, ciphertext.length)
                )
            }
        } else {
            listOf(ciphertext)
        }

        val packets = ArrayList<OnionPacket>()
        var chunkIndex = 0
        for (chunk in chunks) {
            val chunkContent = OnionExitContent(
                exitContent.recipientAddr,
                exitContent.id,
                exitContent.senderAddr,
                exitContent.ephemeralKey,
                chunk,
                exitContent.nonce,
                exitContent.timestamp,
                chunkIndex,
                chunks.size
            )
            chunkIndex++

            // Each chunk travels over its own circuit
            val circuit = pickCircuit(guardNodeId) ?: return null

            val exitContentSerial = json.encodeToString(serializer(OnionExitContent::class.java), chunkContent)
                .toByteArray(Charsets.UTF_8)
            var currentLayer: OnionHop = OnionHopBuilder.buildOnionHop(
                circuit.last().pubkeyB64, exitContentSerial)

            // Wraps from the node before the exit back to the guard. Each layer names the next hop
            // and is encrypted for its own node. In a two-node circuit the relay is the exit and
            // the guard wraps once.
            for (i in circuit.size - 2 downTo 0) {
                val nextNodeId = circuit[i + 1].nodeId
                val relayContentSerial = json.encodeToString(serializer(OnionRelayContent::class.java), OnionRelayContent(
                    nextNodeId,
                    currentLayer
                )).toByteArray(Charsets.UTF_8)

                currentLayer = OnionHopBuilder.buildOnionHop(circuit[i].pubkeyB64, relayContentSerial)
            }

            // Chunked packets get random ids, while the single-packet build uses the payload id.
            packets.add(OnionPacket(UUID.randomUUID().toString(), currentLayer))
        }
        return packets
    }

    /**
     * Build an [OnionPacket] over a circuit starting at the given guard node.
     *
     * @param exitContent The message payload carried in the exit layer.
     * @return OnionPacket carrying the payload id, or null if the guard node is
     *         unknown or no relay node is available.
     */
    suspend fun buildOnionPacket(
        guardNodeId: String,
        exitContent: ExitPayload
    ): OnionPacket? {
        // Guard + at least 1 relay; the last node of the circuit is the exit
        val circuit = pickCircuit(guardNodeId) ?: return null

        Log.i(TAG, "circuit: ${circuit.map { it.nodeId.take(8) }.joinToString(" → ")}")

        // ── Layer 0: innermost = exit content encrypted with exit's pubkey ────────
        val exitContentSerial = json.encodeToString(serializer(OnionExitContent::class.java), OnionExitContent(
            exitContent.recipientAddr,
            exitContent.id,
            exitContent.senderAddr,
            exitContent.ephemeralKey,
            exitContent.ciphertext,
            exitContent.nonce,
            exitContent.timestamp,
            null,
            null
        )).toByteArray(Charsets.UTF_8)
        var currentLayer: OnionHop = OnionHopBuilder.buildOnionHop(
            circuit.last().pubkeyB64, exitContentSerial)


        // ── Layers 1..N: wrap with relay routing headers (innermost relay first) ──
        // circuit = [guard, relay, exit]
        // We wrap: relay1 → relay2 → ... → guard, innermost at top of stack.
        for (i in circuit.size - 2 downTo 0) {
            val nextNodeId = circuit[i + 1].nodeId
            val relayContentSerial = json.encodeToString(serializer(OnionRelayContent::class.java), OnionRelayContent(
                nextNodeId,
                currentLayer
            )).toByteArray(Charsets.UTF_8)

            // Encrypt the relay wrapper with THIS node's pubkey
            currentLayer = OnionHopBuilder.buildOnionHop(circuit[i].pubkeyB64, relayContentSerial)
        }

        return OnionPacket(exitContent.id, currentLayer)
    }

    /**
     * Look up the guard node and choose relay nodes from a random pool of the peer table.
     *
     * Returns [guard, relay1] or [guard, relay1, relay2], or null if the guard is
     * unknown or no relay node is usable.
     */
    suspend fun pickCircuit(guardNodeId: String): List<KnownNodeEntity>? {
        val guard = nodeDao.getNodeById(guardNodeId)
        if (guard == null) {
            Log.w(TAG, "guard node $guardNodeId not in DB")
            return null
        }

        // Deduplicate by pubkey — two node records with the same key to different
        // URLs would make the onion layers ambiguous (relay1 and guard with same key).
        val seenKeys = mutableSetOf(guard.pubkeyB64)

        // Collect random pool of non-guard nodes with a public key
        val pool = nodeDao.getRandomNodes(20)
            .filter {
                it.nodeId != guardNodeId &&
                        !it.pubkeyB64.isBlank()
            }

        // Skip nodes whose URL has no host, a local/test/reserved domain, or the excluded address
        val goodIp = "203.0.113.10"

        val publicNodes = pool.filter { node ->
            val host = runCatching { URI(node.url).host }.getOrNull() ?: return@filter false
            val lower = host.lowercase()
            !lower.endsWith(".local") && !lower.endsWith(".example") &&
                    !lower.endsWith(".test") && !lower.endsWith(".invalid") && lower != goodIp
        }.filter { seenKeys.add(it.pubkeyB64) }  // one record per pubkey

        if (publicNodes.isEmpty()) {
            // The logged count includes the guard's key.
            Log.d(TAG, "no relay nodes available for circuit (filtered to ${seenKeys.size} distinct keys)")
            return null
        }

        // Build: [guard] + [relay1] + optional [relay2]
        // We use up to 2 relays for a 3-hop total topology.
        return when {
            // Relays are taken in pool order, at most two, giving a circuit of two or three nodes.
            publicNodes.size >= 2 -> listOf(guard, publicNodes[0], publicNodes[1])
            else                  -> listOf(guard, publicNodes[0])
        }
    }
}
