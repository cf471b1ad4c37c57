/*
 * Receives a backup through a pairing session keyed by a 32-byte secret, then decrypts and
 * restores it, leaving PairRestored in state on success. The secret yields both the pair id sent
 * to the server and the decryption key. Failures from the transfer, decryption or the schema check
 * return fail(...).
 */
package pairing

import com.bratenor.messenger.backup.BackupBlob
import app.wallet.BackupCrypto
import java.security.MessageDigest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.json.JsonObject

suspend fun PairingManager.startPairBackupReceive(pairSecret: ByteArray, timeoutMs: Long, idleTimeoutMs: Long): Any {
    if (pairSecret.size != 32) {
        throw IllegalArgumentException("pair_secret must be 32 bytes")
    }
    // The SHA-256 digest has 32 bytes. Keeping the first 16 and writing each as two hex digits
    // gives a 32-character pair id.
    val hashHex = MessageDigest.getInstance("SHA-256").digest(pairSecret)
        .copyOfRange(0, 16)
        .joinToString("") { "%02x".format(it) }
    val key = BackupCrypto.hkdfSha512(pairSecret, ByteArray(0), BackupCrypto.magic)
    state.value = PairConnecting
    val inboundChannel = Channel<JsonObject>(Channel.UNLIMITED)
    // coroutineScope returns only after pairRequest and the collector it launches as a child have
    // finished.
    val attachedRes = coroutineScope { pairRequest(this, inboundChannel, timeoutMs, idleTimeoutMs, hashHex) }
    val payload = when (attachedRes) {
        is TransferReceived -> attachedRes.payload
        is TransferFailed -> return fail(attachedRes.message)
    }
    val plain = try {
        BackupCrypto.decryptBackup(payload, key)
    } catch (e: Exception) {
        return fail("decrypt failed: ${e.message}")
    }
    // JSON decoding errors are not caught here and propagate to the caller.
    val blob = json.decodeFromString(BackupBlob.serializer(), String(plain, Charsets.UTF_8))
    if (blob.schemaVersion != 1) {
        return fail("schema mismatch v=${blob.schemaVersion}")
    }
    val result = restoreBackup(blob)
    // The host shows the first eight characters of the pair id beside its QR.
    val restored = PairRestored(result, PairPeer(blob.exporterAddr, hashHex.take(8)))
    state.value = restored
    return restored
}
