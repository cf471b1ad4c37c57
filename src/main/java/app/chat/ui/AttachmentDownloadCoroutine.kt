/*
 * Downloads an attachment by its id and decrypts the bytes with the message's Base64 key through
 * AesGcmCipher. Any exception from the download or the decryption becomes a null result.
 */
package app.chat.ui

import android.content.Context
import app.chat.AttachmentMessage
import com.google.android.gms.internal.aicore.AesGcmCipher
import com.bratenor.messenger.network.AttachmentApi
import kotlinx.coroutines.CoroutineScope

class AttachmentDownloadCoroutine(
    val context: Context,
    val attachmentRef: AttachmentMessage
) {
    suspend fun invoke(scope: CoroutineScope): ByteArray? {
        return runCatching {
            val raw = AttachmentApi.download(context, attachmentRef.id)
            AesGcmCipher.decrypt(attachmentRef.keyB64, raw)
        }.getOrNull()
    }
}
