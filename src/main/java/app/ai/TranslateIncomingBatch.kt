package app.ai

import android.content.Context
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import java.util.Locale

/**
 * Auto-translation of incoming messages into the device's language: each message with text and no
 * translation yet goes through [TranslationService]; a translation is stored on the message row.
 */
object TranslateIncomingBatch {
    /** The messages that got a translation, with it filled in; null when none did. */
    suspend fun run(context: Context, messages: List<MessageEntity>): List<MessageEntity>? {
        val target = Locale.getDefault().language
        val dao = AppDatabase.getInstance(context).messageDao()
        val translated = messages.mapNotNull { message ->
            val text = message.plaintext
            if (text.isNullOrBlank() || text.startsWith("rf-") || !message.translatedText.isNullOrBlank()) return@mapNotNull null
            // Text already in the device's language comes back unchanged and is not stored.
            val result = (TranslationService(context, text, target).translate() as? OkResult)?.result ?: return@mapNotNull null
            if (result.sourceLang.equals(target, ignoreCase = true)) return@mapNotNull null
            dao.updateTranslation(message.id, result.text, target)
            message.copy(translatedText = result.text, translatedLang = target)
        }
        return translated.ifEmpty { null }
    }
}
