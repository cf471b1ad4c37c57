/*
 * Serializes the local database into a backup JSON string and writes such a backup back into the
 * database. It also holds the pairing state and small readers for the fields of pair frames. The
 * pairing state lives in one MutableStateFlow that `fail` and outside callers update. Backups are
 * encoded with the shared Json instance, which ignores unknown keys.
 */
package pairing

import android.content.Context
import android.util.Log
import app.config.ImportResult
import app.wallet.Identity
import com.bratenor.messenger.backup.BackupBlob
import com.bratenor.messenger.backup.DtoChatMeta
import com.bratenor.messenger.backup.DtoMessage
import com.bratenor.messenger.backup.DtoReaction
import com.bratenor.messenger.backup.DtoUser
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.ChatMetaEntity
import com.bratenor.messenger.data.entities.MessageReactionEntity
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.network.WebSocketManager
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class PairingManager(
    private val ctx: Context,
    val webSocket: WebSocketManager,
) {
    /**
     * Starts as Idle. `state` exposes this same object, so a value written through either name is
     * seen through both.
     */
    internal val stateFlow = MutableStateFlow<PairState>(PairState.Idle)

    /**
     * Reads the local messages, users, chat meta and reactions into a backup blob and returns
     * it serialized as JSON.
     */
    suspend fun buildBackup(): String {
        val db = AppDatabase.getDatabase(ctx)
        val exportedAt = System.currentTimeMillis()
        // A null address is stored as an empty string, so the blob always has a non-null value
        // here.
        val exportedFor = Identity.getEthAddress(ctx).orEmpty()
        val messages = db.messageDao().getAllMessagesList().map { DtoMessage.fromEntity(it) }
        val users = db.userDao().getAllUsers().map { DtoUser.fromEntity(it) }
        val chatMeta = db.chatMetaDao().observeAllChatMeta().map {
            DtoChatMeta(it.peerAddress, it.archivedAt, it.pinnedAt)
        }
        val reactions = db.reactionDao().observeAllReactions().map {
            DtoReaction(it.messageId, it.fromAddr, it.emoji, it.reactedAt)
        }
        val blob = BackupBlob(
            1,
            exportedAt,
            exportedFor,
            messages,
            users,
            chatMeta,
            reactions,
        )
        // This uses the `json` property declared further down, which is built from jsonConfig.
        return json.encodeToString(BackupBlob.serializer(), blob)
    }

    /**
     * Inserts a backup blob: messages first, then users, chat meta and reactions, skipping the
     * empty lists among the latter.
     */
    suspend fun restoreBackup(blob: BackupBlob): ImportResult {
        val db = AppDatabase.getDatabase(ctx)
        val messages = blob.messages.map { it.toEntity() }
        val users = blob.users.map {
            UserEntity(it.id, it.username, it.identityPublicKey, it.bindingSig, it.serverSignature,
                it.knownKeyFingerprint, it.keyVerifiedByUser, localNickname = it.localNickname)
        }
        val meta = blob.chatMeta.map { ChatMetaEntity(it.peerAddress, it.archivedAt, it.pinnedAt) }
        val reactions = blob.reactions.map {
            MessageReactionEntity(it.messageId, it.fromAddr, it.emoji, it.reactedAt)
        }
        // Messages are inserted even when the list is empty. The three lists below are inserted
        // only when they are non-empty.
        db.messageDao().insertMessages(messages)
        if (users.isNotEmpty()) db.userDao().insertAll(users)
        if (meta.isNotEmpty()) db.chatMetaDao().upsertAll(meta)
        if (reactions.isNotEmpty()) db.reactionDao().insertReactions(reactions)
        // The counts are the sizes of the mapped input lists, not results from the DAO calls. For
        // example, a blob with 3 messages, 0 users, 2 meta rows and 1 reaction returns (3, 0, 2,
        // 1).
        return ImportResult(messages.size, users.size, meta.size, reactions.size)
    }

    /**
     * The pairing flows and the transfer's progress callback publish their steps here.
     */
    val state: MutableStateFlow<PairState> = stateFlow

    /**
     * Logs the reason, publishes a Failed state and returns that same object, so the caller can
     * publish and return it in one expression.
     */
    internal fun fail(s: String): PairState.Failed {
        Log.w("PairingManager", "pairing failed: $s")
        return PairState.Failed(s).also { stateFlow.value = it }
    }

    /**
     * Returns null when the key is absent. `jsonPrimitive` throws if the value is an object or an
     * array. The same holds for `reasonOf` and `typeOf`.
     */
    internal fun pairIdOf(frame: JsonObject): String? = frame["pair_id"]?.jsonPrimitive?.content

    internal fun reasonOf(frame: JsonObject): String? = frame["reason"]?.jsonPrimitive?.content

    internal fun typeOf(frame: JsonObject): String? = frame["type"]?.jsonPrimitive?.content

    companion object

    /**
     * Extra keys in decoded input are skipped instead of failing the decode.
     */
    internal val json = Json(builderAction = jsonConfig)

    // Inbound queue of pair frames.
    private val inbound = Channel<JsonObject>(capacity = 1)

    /** The host's answer to "send the history to this device?": true sends, false cancels. */
    val channel = Channel<Boolean>(Channel.CONFLATED)

}
