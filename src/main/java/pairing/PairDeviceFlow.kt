/*
 * Generates a random 32-byte secret, derives a pair id from the first 16 bytes of its SHA-256
 * digest, and derives an encryption key from the secret with HKDF. It then runs the handshake over
 * the session's websocket in a fixed order: request listening and wait for the acknowledgement,
 * publish the offer until it expires, wait for an attach frame, then wait for confirmation on the
 * session channel. After confirmation it encrypts the backup and streams it as numbered chunks,
 * followed by pair_done. Each stage reports progress through session.stateFlow. Any error reply,
 * timeout or refusal ends the flow through session.fail.
 */
package pairing

import app.actions.ActionLambda
import app.wallet.BackupCrypto
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

suspend fun CoroutineScope.pairDeviceFlow(session: PairingManager, timeoutMillis: Long, deviceName: String?): PairingEvent {
    val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    val pairId = MessageDigest.getInstance("SHA-256").digest(secret).copyOfRange(0, 16).joinToString("", transform = hexFormat)
    val key = BackupCrypto.hkdfSha512(secret, ByteArray(0), BackupCrypto.magic)
    // pairTimeoutWait starts collecting frames before ActionLambda runs. A null result means no
    // frame matched PairListenFilter within 10 s.
    val reply = coroutineScope { pairTimeoutWait(ActionLambda(session, pairId, deviceName, 9), 10_000L, session, PairListenFilter(session, pairId)) }
        ?: return session.fail("server didn't acknowledge pair_listen")
    if (session.typeOf(reply) == "pair_error") {
        return session.fail("listen rejected: ${session.reasonOf(reply)}")
    }
    // A missing or non-numeric expires_at falls back to five minutes from now.
    val expiresAt = (reply["expires_at"]?.jsonPrimitive?.content)?.toLongOrNull()
        ?: (System.currentTimeMillis() + 300_000L)
    session.stateFlow.value = PairingEvent.PendingOffer(secret, pairId, expiresAt)
    // If expiresAt has already passed, the timeout is zero or negative and the wait returns null
    // at once, which fails the flow.
    val attached = withTimeoutOrNull(expiresAt - System.currentTimeMillis()) { pairFrameWait(session, pairId) }
        ?: return session.fail("nobody scanned the QR before it expired")
    if (session.typeOf(attached) == "pair_error") {
        return session.fail("attach rejected: ${session.reasonOf(attached)}")
    }
    // discard anything already queued on the confirmation channel
    while (session.channel.tryReceive().isSuccess) {}
    session.stateFlow.value = PairingEvent.Attached(pairId)
    // withTimeoutOrNull yields null on timeout, so only an explicit true counts as confirmed.
    val confirmed = withTimeoutOrNull(timeoutMillis) { pairConfirmWait(session) } == true
    if (!confirmed) {
        session.webSocket.sendPairFrame(buildJsonObject {
            put("type", "pair_cancel")
            put("pair_id", pairId)
        })
        return session.fail("transfer not confirmed by host")
    }
    val json = session.buildBackup()
    val compressed = BackupCrypto.encryptBackup(json.toByteArray(), key)
    val chunkSize = 32 * 1024
    // For 70,000 encrypted bytes this gives chunks of 32768, 32768 and 4464 bytes, sent as seq 0
    // to 2 with total 3.
    val chunks = compressed.asList().chunked(chunkSize).map { it.toByteArray() }
    val total = chunks.size
    chunks.forEachIndexed { index, chunk ->
        session.webSocket.sendPairFrame(buildJsonObject {
            put("type", "pair_data")
            put("pair_id", pairId)
            put("seq", index)
            put("total", total)
            put("ct", Base64.getEncoder().encodeToString(chunk))
        })
        session.stateFlow.value = PairingEvent.ChunkSent(index + 1, total)
    }
    session.webSocket.sendPairFrame(buildJsonObject {
        put("type", "pair_done")
        put("pair_id", pairId)
    })
    session.stateFlow.value = PairingEvent.Sent(compressed.size, pairId.take(8))
    return PairingEvent.Sent(compressed.size, pairId.take(8))
}
