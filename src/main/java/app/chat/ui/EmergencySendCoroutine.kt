/*
 * Encrypts a text message for one recipient and sends it through EmergencyChannelClient. The
 * sender's private key comes from Identity and the recipient's public key from the local database;
 * the sealed envelope is encoded to bytes and size-checked before sending. Every failure is caught
 * into the returned Result and logged.
 */
package app.chat.ui

import android.content.Context
import android.util.Log
import app.crypto.PayloadCipher
import app.crypto.PayloadEncryptor
import app.wallet.Identity
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.network.EmergencyChannelClient
import kotlinx.coroutines.CoroutineScope
import java.util.Base64

class EmergencySendCoroutine(val context: Context, val recipientId: String, val message: String) {
    suspend fun invoke(scope: CoroutineScope): Result<String> {
        val result = runCatching {
            val privateKey = Identity.getPrivateKey(context)
            val encodedKey = Base64.getEncoder().encodeToString(privateKey.getEncoded())
            // A recipient missing from the local database fails the send before any encryption
            // happens.
            val recipient: UserEntity = AppDatabase.getInstance(context).userDao().findUserById(recipientId)
                ?: throw IllegalStateException("peer not in local DB — open their chat once to fetch their key")
            val envelope = PayloadEncryptor.seal(message, encodedKey, recipient.identityPublicKey)
            val envelopeBytes = PayloadCipher.encode(envelope)
            // The emergency channel rejects payloads above 1024 bytes
            if (envelopeBytes.size > 1024) {
                throw IllegalStateException("ciphertext too large (${envelopeBytes.size}B > 1024B limit)")
            }
            val client = EmergencyChannelClient(context)
            // getOrThrow turns a failed send into an exception, so it lands in the same Result as
            // earlier failures.
            client.send(recipientId, envelopeBytes).getOrThrow()
        }
        // Successes are not logged. Failures are logged with their message, and the Result is
        // still returned to the caller.
        result.exceptionOrNull()?.let { Log.w("EmergencySend", "failed: ${it.message}", it) }
        return result
    }
}
