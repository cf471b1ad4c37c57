package app.chat2

import android.content.Context
import app.wallet.Identity
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import java.util.UUID

/** Stores messages that arrive already opened (XMTP plaintext) in the chat with their sender. */
object LocalMessageSaver {
    suspend fun saveLocalMessage(ctx: Context, from: String, text: String, timestampMs: Long) {
        AppDatabase.getInstance(ctx).messageDao().insertMessage(
            MessageEntity(
                UUID.randomUUID().toString(), from, Identity.getEthAddress(ctx) ?: "", "", "", "", timestampMs,
                delivered = true, plaintext = text,
            )
        )
    }
}
