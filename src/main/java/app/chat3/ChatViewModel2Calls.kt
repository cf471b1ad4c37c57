package app.chat3

import android.content.Context
import app.chat.AttachmentMessage
import app.chat.PrivacyPrefs
import app.chat.Settings
import app.chat.data.UserDao
import app.chat2.ChatRepository
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.LinkPreview
import com.bratenor.messenger.data.LinkPreviews
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.AttachmentApi
import com.bratenor.messenger.network.LinkPreviewResponse
import com.bratenor.messenger.network.WebSocketManager
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update

/*
 * What ChatViewModel2 calls on the repository, the socket, the database and the AI settings that
 * those classes do not declare, each doing the work its call in ChatViewModel2 shows.
 */

/** Attachments under way, per peer: [sendAttachment] keeps each one while it uploads. */
private val uploadsInFlight = MutableStateFlow<Map<String, List<PendingUpload>>>(emptyMap())

fun ChatRepository.observePending(peerId: String): Flow<List<PendingUpload>> =
    uploadsInFlight.map { it[peerId].orEmpty() }

/** The link preview of the newest message with one, or null. */
fun ChatRepository.observeLinkPreview(peerId: String): Flow<LinkPreview.Meta?> =
    observeMessages(peerId).map { messages ->
        messages.asReversed().firstNotNullOfOrNull { m -> m.plaintext?.let { LinkPreviews.parsePreview(it)?.first as LinkPreview.Meta? } }
    }

fun ChatRepository.readReceiptsEnabled(context: Context): Boolean = !PrivacyPrefs.getPrivacySettings(context).hideReadReceipts

/**
 * Encrypts [bytes] with a fresh AES-GCM key (nonce first), uploads them through the node and sends
 * the attachment message that names the upload and its key.
 */
suspend fun ChatRepository.sendAttachment(
    ws: WebSocketManager, peerId: String, bytes: ByteArray, mime: String, filename: String, replyToId: String?,
    onProgress: (Float?) -> Unit,
) {
    val upload = PendingUpload(filename + System.nanoTime(), filename, mime, bytes.size.toLong(), null, 1, 0f, true)
    uploadsInFlight.update { it + (peerId to it[peerId].orEmpty() + upload) }
    try {
        val random = SecureRandom()
        val key = ByteArray(32).also { random.nextBytes(it) }
        val nonce = ByteArray(12).also { random.nextBytes(it) }
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"), GCMParameterSpec(128, nonce))
        val encoder = Base64.getEncoder()
        onProgress(0f)
        val id = AttachmentApi.upload(context, nonce + cipher.doFinal(bytes), onProgress).id
        onProgress(1f)
        val message = AttachmentMessage(id, encoder.encodeToString(key), mime, filename, bytes.size.toLong(), null)
        deliverEnvelope(ws, peerId, message.toAttachmentString(), replyToId)
    } finally {
        uploadsInFlight.update { it + (peerId to it[peerId].orEmpty() - upload) }
    }
}

/** True while [peerId] types: each `typing` frame from the peer holds it for five seconds. */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
fun WebSocketManager.observeTyping(peerId: String): Flow<Boolean> =
    typingFrom.filter { it.equals(peerId, ignoreCase = true) }.transformLatest {
        emit(true)
        delay(5000L)
        emit(false)
    }

suspend fun WebSocketManager.fetchLinkPreview(url: String): LinkPreviewResponse = ApiClient.get(ctx).getLinkPreview(url)

/** The chat's helper is on when it reads the chat's messages. */
val Settings.enabled: Boolean get() = messageAnalysis

/** Contacts are the saved users. */
fun AppDatabase.contactDao(): UserDao = userDao()

/** The first of [memberIds] that is a saved contact, or null. */
suspend fun UserDao.findOwner(memberIds: Set<String>): String? = memberIds.firstOrNull { findUserById(it) != null }

fun PendingUpload.copy(progress: Float? = this.progress, failed: Boolean = false): PendingUpload =
    PendingUpload(key, name, mime, sizeBytes, thumbB64, count, progress, !failed)
