/*
 * Downloads an attachment's bytes, decrypts them with the key carried on the message, saves the
 * plain bytes to Downloads and, for videos and images, opens the saved file on the main thread.
 * All of these steps run inside one runCatching, so the first exception skips the remaining steps,
 * and that outcome decides which toast is shown.
 */
package app.chat.ui

import android.content.Context
import app.chat.AttachmentMessage
import app.core.ChatMediaUi
import com.google.android.gms.internal.aicore.AesGcmCipher
import com.bratenor.messenger.network.AttachmentApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AttachmentDownloadTask(
    private val context: Context,
    private val attachment: AttachmentMessage,
) {
    /**
     * Returns the same Result that picked the toast: Unit on success, or the first exception
     * thrown by any step.
     */
    suspend fun execute(): Result<Unit> {
        val t = runCatching {
            val ciphertext = AttachmentApi.download(context, attachment.id)
            val plain = AesGcmCipher.decrypt(attachment.keyB64, ciphertext)
            // A blank filename falls back to a prefix plus the first 8 characters of the id; an id
            // shorter than 8 characters is used whole.
            val name = attachment.filename.ifBlank { "rf-" + attachment.id.take(8) }
            val uri = ChatMediaUi.writeToDownloads(context, plain, name, attachment.mime)
            if (attachment.mime.startsWith("video/") || attachment.isImage) {
                withContext(Dispatchers.Main, OpenUriIntentJob(context, uri, attachment, null) as suspend CoroutineScope.() -> Any?)
            }
        }
        if (t.exceptionOrNull() == null) {
            withContext(Dispatchers.Main, ShowDownloadSavedToast(context, null) as suspend CoroutineScope.() -> Any?)
        } else {
            withContext(Dispatchers.Main, ShowDownloadFailedToast(context, null) as suspend CoroutineScope.() -> Any?)
        }
        return t
    }
}
