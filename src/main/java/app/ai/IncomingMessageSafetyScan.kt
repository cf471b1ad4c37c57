/*
 * Runs up to four passes over one incoming message, each switched on by its own flag in Settings.
 * The passes read a description aloud through TtsService, flag the text, flag the first image
 * thumbnail, and auto-reply to greetings. Text and image checks use a local classifier or a remote
 * model depending on the provider. Any verdict other than safe is stored against the thread
 * through the message DAO. The greeting pass can return early, so it has to stay last.
 */
package app.ai

import android.content.Context
import app.chat.AttachmentMessage
import app.chat.ChatBriefStore
import app.chat.Settings
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.nl.languageid.LanguageIdentifier
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import java.util.Locale

internal suspend fun IncomingMessageSafetyScan(context: Context, address: String, settings: app.chat.Settings, attachments: List<AttachmentMessage>?, body: String?, sendReply: ((String, String) -> Unit)?, threadId: String) {
    val name = AiAutoReplier.resolveSenderName(context, address)
    if (settings.readAloud) {
        // Images outrank other attachments, and attachments outrank body text, so a photo with a
        // caption is announced only as an image.
        val desc = when {
            attachments?.any { it.isImage() } == true -> context.getString(R.string.ai_tts_image, name)
            !attachments.isNullOrEmpty() -> context.getString(R.string.ai_tts_file, name)
            !body.isNullOrBlank() -> context.getString(R.string.ai_tts_text, name, body)
            else -> null
        }
        if (!desc.isNullOrBlank()) {
            TtsService.initTts(context)
            val lang = runCatching {
                Tasks.await((TtsService.scope.value as LanguageIdentifier).identifyLanguage(desc))
            }.getOrNull()
            // Falls back to the device locale when identification fails, is blank or "und", or
            // yields an unparseable tag.
            val locale = if (lang.isNullOrBlank() || lang == "und") Locale.getDefault() else runCatching { Locale.forLanguageTag(lang) }.getOrElse { Locale.getDefault() }
            // Speak now if the engine is ready, otherwise queue until initialisation completes
            if (TtsService.ready) TtsService.speak(desc, locale) else TtsService.pending.add(locale to desc)
        }
    }
    if (settings.messageAnalysis && !body.isNullOrBlank()) {
        // A rule match takes precedence and skips the model call; its phishing flag maps to
        // "phishing", anything else to "suspicious".
        val rule = ScamRules.match(body)?.let { (if (it.phishing) "phishing" else "suspicious") to ScamRules.reasonText(context, it.reason) }
        val flag = rule ?: run {
            val verdict = if (settings.provider.isLocal) AiAutoReplier.classifyText(context, settings, body)
            else {
                val system = "You are a messaging safety classifier. Classify the user message as one of SAFE, SUSPICIOUS or PHISHING. Reply with exactly one line: 'KIND: short reason'."
                AiAutoReplier.parseVerdict(AiSummaryClient.ask(context, system, body))
            }
            // An unparseable reply or a "safe" kind leaves the message unflagged.
            if (verdict == null || verdict.first == "safe") null else verdict
        }
        if (flag != null) {
            // Storage errors are swallowed so they cannot stop the later passes.
            runCatching {
                AppDatabase.getInstance(context).messageDao().setMessageFlag(flag.first, flag.second, threadId)
            }
        }
    }
    if (settings.imageAnalysis) {
        // Only the first image carrying a thumbnail is scanned, which is why the later non-null
        // assertion holds.
        val img = attachments?.firstOrNull { it.isImage() && !it.thumbB64.isNullOrBlank() }
        if (img != null) {
            val verdict = if (settings.imageProvider.isLocal) AiAutoReplier.scanImage(context, settings, img.thumbB64!!)
            else {
                val system = "You are a messaging safety classifier for images. Decide if the image is SAFE, SUSPICIOUS or PHISHING (scam screenshots, fake login/QR, explicit/abusive). Reply with exactly one line: 'KIND: short reason'."
                AiAutoReplier.parseVerdict(AiSummaryClient.askModel(context, system, "Classify this incoming image.", img.thumbB64, img.mime, settings.imageProvider))
            }
            if (verdict != null && verdict.first != "safe") {
                // This uses the same DAO call as the text pass and runs after it when both flag
                // the message.
                runCatching { AppDatabase.getInstance(context).messageDao().setMessageFlag(verdict.first, verdict.second, threadId) }
            }
        }
    }
    if (settings.autoReplyGreetings && !body.isNullOrBlank()) {
        // Only the first 40 characters are searched after trimming and lowercasing, so a greeting
        // deeper in the message never triggers a reply.
        val head = body.trim().lowercase().take(40)
        if (AiAutoReplier.greetings.none { head.contains(it) }) return
        // Joins the user's brief and the sender's brief with a space, dropping either one if
        // blank.
        val context2 = listOfNotNull(settings.userBrief.takeIf { it.isNotBlank() }, ChatBriefStore.INSTANCE.getBrief(context, address).takeIf { it.isNotBlank() }).joinToString(" ")
        val reply = AiAutoReplier.generateReply(context, settings, body, context2)
        // Replies are cut to 300 characters and are dropped when no send callback was given.
        if (!reply.isNullOrBlank()) sendReply?.invoke(address, reply.take(300))
    }
}
