/*
 * Encrypts and uploads each attachment in order, then sends one message that references all
 * uploads, with the caption. Each upload reports progress by its index in the original list. Any
 * failure stops the loop, and the error is shown only if the conversation is not in
 * cancelledUploads. finishUpload runs on both the success and the failure path.
 */
package app.chat3

import app.chat.AttachmentMessage
import app.ui.callbacks.UploadProgressCallback
import app.wallet.EncryptedAttachment
import com.bratenor.messenger.network.AttachmentApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun ChatViewModel2.uploadAttachments(attachments: List<AttachmentItem>, conversationId: String, caption: String?) {
    try {
        val encryptedAttachments = mutableListOf<AttachmentMessage>()
        attachments.forEachIndexed { index, item ->
            val encrypted = withContext(Dispatchers.IO) {
                EncryptedAttachment.encrypt(item.bytes)
            }
            val result = AttachmentApi.upload(
                context, encrypted.blob,
                UploadProgressCallback(
                    viewModelinstance = this,
                    conversationId = conversationId,
                    attachmentIndex = index,
                    attachments = attachments
                )
            )
            encryptedAttachments.add(
                AttachmentMessage(result.id, encrypted.keyB64, item.mime, item.filename, item.bytes.size.toLong(), item.thumbB64)
            )
        }
        // A single attachment is sent as is, several as one bundle
        val id = if (encryptedAttachments.size == 1) encryptedAttachments.first().toAttachmentString() else AttachmentMessage.serializeBundle(encryptedAttachments)
        clearUploadProgress(conversationId)
        sendMessage(id, caption)
    } catch (e: Throwable) {
        // This is read before finishUpload, so the check sees the set as it was when the failure
        // happened.
        val isCanceled = cancelledUploads.contains(conversationId)
        finishUpload(conversationId)
        if (!isCanceled) {
            _chatState.update { it.copy(error = e.message) }
        }
        return
    }
    finishUpload(conversationId)
}
