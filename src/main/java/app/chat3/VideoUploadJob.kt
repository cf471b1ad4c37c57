/*
 * Uploads a video as an attachment and hands the resulting message body to resolveGroupPeer.
 * ByteDigestAction turns the bytes into a blob and a key, AttachmentApi uploads the blob while
 * reporting progress under uploadId, and a thumbnail is added. If that path fails, clips of at
 * most 120 KiB whose upload was not cancelled are sent inline as Base64 instead. In every outcome
 * the upload entry is removed, and an error is shown only when the upload was not cancelled.
 */
package app.chat3

import android.util.Base64
import com.bratenor.messenger.network.AttachmentApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class VideoUploadJob(private val owner: ChatViewModel2, private val uploadId:String, private val fileId:String, private val videoData: ByteArray,private val mimeType:String, private val quality:Int) {
    suspend operator fun invoke() {
        runCatching {
            val body = runCatching {
                val enc = withContext(Dispatchers.Default) { ByteDigestAction(videoData).invoke() }
                val result = AttachmentApi.upload(owner.context, enc.blob) { pct -> owner.updateUploadProgress(uploadId, pct) }
                val thumb = withContext(Dispatchers.IO) { (VideoThumbnailJob(owner,videoData,null) as suspend CoroutineScope.() -> String?).invoke(this) }
                // The attachment string records "video/mp4" alongside the given mimeType and the
                // original byte size.
                AttachmentMessage(result.id, enc.keyB64, "video/mp4", mimeType, videoData.size.toLong(), thumb).toAttachmentString()
            }.getOrElse {
                // Rethrowing hands the failure to the outer onFailure; a 200 KiB clip (204800
                // bytes, above 122880) is never inlined.
                if (owner.cancelledIds.contains(uploadId) || videoData.size > 120 * 1024) {
                    throw it
                }
                // Small clips are sent inline when the attachment upload fails.
                "rf-vidcir-v1:$quality:${Base64.encodeToString(videoData, Base64.NO_WRAP)}"
            }
            owner.resolveGroupPeer(body,fileId)
        }.onFailure { error ->
            val cancelled = owner.cancelledIds.contains(uploadId)
            owner.removeUpload(uploadId)
            if (!cancelled) owner.chatState.update { it.copy(error = error.message) }
        }.onSuccess {
            owner.removeUpload(uploadId)
        }
    }
}
