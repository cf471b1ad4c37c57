package app.deadman3

import android.content.Context
import android.util.Log
import app.chat2.ChatRepository
import app.secret.SecretSharing
import app.wallet.Identity
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.ArweaveUploadRequest
import com.bratenor.messenger.network.DeadmanSwitchClient
import com.bratenor.messenger.network.WebSocketManager
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * Orchestrates the full deadman switch setup flow:
 *  1. Encrypt plaintext with AES-256-GCM
 *  2. Upload encrypted blob to Arweave
 *  3. Split AES key into threshold shares
 *  4. Deliver shares to guardians as messages
 *  5. Register the deadman switch
 */
object DeadmanSetup {

  suspend fun setupDeadman(
    context: Context,
    messagingRepo: ChatRepository,
    wsManager: WebSocketManager,
    plaintext: String,
    guardians: List<String>,
    threshold: Int,
    durationSeconds: Long,
    onProgress: (AccountState) -> Unit,
  ): Result<DeadmanSetupResult> = withContext(Dispatchers.IO) {
    // Every require, error and exception inside this block, including share delivery and
    // registration, ends up as Result.failure instead of escaping to the caller.
    runCatching {
      require(plaintext.isNotBlank()) { "plaintext empty" }
      // The 255 cap keeps the guardian count and threshold within one unsigned byte, as
      // guardiansRoot stores them with toByte below.
      require(guardians.size in 1..255) { "guardians must be 1..255" }
      require(threshold in 1..guardians.size) { "threshold must be 1..guardians.size" }
      // Both ends are inclusive: exactly 86400 seconds (one day) passes.
      require(durationSeconds in 86400L..31536000L) { "duration must be 1d..365d" }

      // Stops before any encryption or upload when no address is stored.
      val author = Identity.getEthAddress(context) ?: error("not logged in")

      // 1) Encrypt
      onProgress(AccountState(SetupStep.ENCRYPTING))
      val random = SecureRandom()
      // A new key and IV are generated on every call, so no two setups share a key.
      val key = ByteArray(32).also { random.nextBytes(it) }
      val iv = ByteArray(12).also { random.nextBytes(it) }
      val plainBytes = plaintext.toByteArray(Charsets.UTF_8)
      val cipher = Cipher.getInstance("AES/GCM/NoPadding")
      cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, iv))
      // The 128-bit tag set above is appended, so this output is 16 bytes longer than the
      // plaintext.
      val ctPlusTag = cipher.doFinal(plainBytes)
      // The blob is the IV followed by ciphertext and tag; for example, a 5-byte UTF-8 text gives
      // 12 + 5 + 16 = 33 bytes.
      val blob = ByteArray(12 + ctPlusTag.size)
      System.arraycopy(iv, 0, blob, 0, 12)
      System.arraycopy(ctPlusTag, 0, blob, 12, ctPlusTag.size)

      // 2) Upload
      onProgress(AccountState(SetupStep.UPLOADING))
      val b64 = Base64.getEncoder().encodeToString(blob)
      val api = ApiClient.get(context)
      val uploadRes = api.uploadArweave(ArweaveUploadRequest(dataB64 = b64))
      // A null URI becomes empty so the prefix check below fails and reports the server's error
      // text.
      val payloadUri = uploadRes.arUri ?: ""
      require(payloadUri.startsWith("ar://")) {
        "Arweave upload failed: ${uploadRes.error ?: "no ar_uri returned"}"
      }
      Log.i("DeadmanSetup", "blob uploaded: $payloadUri (${blob.size}b)")

      // 3) Split
      onProgress(AccountState(SetupStep.SPLITTING))
      // Asks for exactly guardians.size shares, so shares[idx] pairs with guardians[idx] in the
      // loop below.
      val shares = SecretSharing.split(random, key, threshold, guardians.size)

      // 4) Deliver to guardians
      val nonce = ByteArray(32).also { random.nextBytes(it) }
      // The resulting hex string has no 0x prefix; the message adds one.
      val switchId = DeadmanSwitchClient(context).computeId(author, nonce, payloadUri).joinToString("") { "%02x".format(it) }

      shares.forEachIndexed { idx, share ->
        onProgress(AccountState(SetupStep.DELIVERING, idx + 1, total = shares.size))
        val guardian = guardians[idx]
        val body = buildJsonObject {
          put("_kind", "deadman_share_v1")
          put("switchId", "0x$switchId")
          put("author", author)
          put("shareIdx", share.x)
          // The x coordinate is sent as one leading byte, followed by the ys bytes.
          put("share_b64", Base64.getEncoder().encodeToString(byteArrayOf(share.x.toByte()) + share.ys))
          put("threshold", threshold)
          put("total", shares.size)
          put("payloadUri", payloadUri)
          put("createdAt", System.currentTimeMillis() / 1000)
        }.toString()
        runCatching {
          messagingRepo.deliverEnvelope(wsManager, guardian, body)
        }.onFailure {
          Log.w("DeadmanSetup", "share $idx delivery to $guardian failed: ${it.message}")
          // Rethrowing stops the loop, so guardians after the failing one receive nothing, while
          // earlier deliveries stay sent.
          error("Failed to deliver share to $guardian: ${it.message}")
        }
      }

      // 5) Register
      onProgress(AccountState(SetupStep.REGISTERING))
      // Header bytes 0x01, threshold and share count, followed by random padding
      val guardiansRoot = ByteArray(32)
      guardiansRoot[0] = 0x01
      // The checks above keep both values in 1..255; for example, 255 is stored as byte -1, which
      // is the bit pattern 0xFF.
      guardiansRoot[1] = threshold.toByte()
      guardiansRoot[2] = shares.size.toByte()
      ByteArray(29).also { random.nextBytes(it) }.copyInto(guardiansRoot, 3)
      val switchIdResult = DeadmanSwitchClient(context)
        .register(nonce, durationSeconds, payloadUri, guardiansRoot)
        .getOrThrow()

      onProgress(AccountState(SetupStep.DONE))
      DeadmanSetupResult(switchIdResult, switchId, payloadUri, guardians, threshold, durationSeconds)
    }
  }
}
