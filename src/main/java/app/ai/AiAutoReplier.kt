package app.ai

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import app.chat.AiProvider
import app.chat.Settings as AiSettings
import app.chat.AttachmentCodec
import app.chat.BurnReaper
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import app.chat.Settings
import app.chat2.WireMessageHandler
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.foss.R
import java.util.Calendar
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * AI helpers for incoming messages: safety scans of text and images, a list of greeting words,
 * sender display names and short auto-replies. Scans are only started when one of the [AiSettings]
 * toggles is on.
 */
object AiAutoReplier {

    /**
     * Scans run on this shared scope, so they are not cancelled with the caller.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    val greetings = listOf(
        "привет", "здравствуй", "здарова", "хай", "доброе утро", "добрый день", "добрый вечер",
        "hi", "hello", "hey", "good morning", "good evening", "good afternoon", "yo", "hola"
    )

    /** Analyse an incoming message in the background if the user enabled any AI feature. */
    fun enqueueScan(
        ctx: Context,
        msgId: String,
        senderAddr: String,
        rawPlain: String?,
        vm: WireMessageHandler?
    ) {
        val config = BurnReaper.loadConfig(ctx)
        // With all four toggles off, no parsing or background work happens.
        if (!config.messageAnalysis && !config.imageAnalysis && !config.readAloud && !config.autoReplyGreetings) return
        @Suppress("UNCHECKED_CAST") val attachments = AttachmentCodec.parseList(rawPlain) as List<app.chat.AttachmentMessage>?
        // Payloads starting with "rf-" are not scanned as text, but their attachments are still
        // parsed.
        val text = rawPlain?.takeUnless { it.startsWith("rf-") }
        scope.launch { IncomingMessageSafetyScan(ctx, senderAddr, config, attachments, text, vm, msgId) }
    }

    /** Scans an image with the configured image provider: the on-device image classifier or an on-device
     *  LLM that describes the image and gives a verdict. If that yields no verdict, the image text is
     *  recognized and classified instead. Returns a verdict `(kind, reason)` or null. */
    suspend fun scanImage(ctx: Context, s: AiSettings, b64: String): Pair<String, String>? {
        // Invalid Base64 or undecodable image bytes end the scan with no verdict and no text
        // fallback.
        val bytes = runCatching { Base64.decode(b64, Base64.DEFAULT) }.getOrNull() ?: return null
        val bmp = runCatching { BitmapFactory.decodeByteArray(bytes, 0, bytes.size) }.getOrNull() ?: return null
        when (s.imageProvider) {
            // A null result or a thrown error from the classifier falls through to the text
            // fallback.
            AiProvider.AICORE -> runCatching { VisionAi.classify(bmp) }.onFailure { if (it is CancellationException) throw it }.getOrNull()
                ?.let { return it }
            AiProvider.LITERT -> {
                val text = withContext(Dispatchers.IO) {
                    LlmModelManager.visionDescribe(ctx, bmp,
                        "You are a messaging safety classifier for images. Decide if the image is SAFE, " +
                            "SUSPICIOUS or PHISHING (scam screenshots, fake login/QR, explicit/abusive). " +
                            "Reply with exactly one line: 'KIND: short reason'.\n\nClassify this incoming image.")
                }
                parseVerdict(text)?.let { return it }
            }
            AiProvider.GEMINI, AiProvider.OPENAI -> { /* goes straight to the text fallback below */ }
        }
        // Fallback: recognize text in the image and classify it if there is enough of it.
        val ocr = runCatching {
            // Any recognition failure is caught and treated like an image with no text.
            Tasks.await(TextOcr.recognizer.process(InputImage.fromBitmap(bmp, 0))).text.trim().takeIf { it.isNotBlank() }
        }.getOrNull()
        // Fewer than 8 recognized characters give no verdict rather than classifying a fragment.
        if (ocr == null || ocr.length < 8) return null
        return classifyText(ctx, s, ocr)
    }

    /** Generates a short contextual auto-reply to [message] using the configured provider. Prompts the LLM
     *  with the current time of day plus the user's optional [instructions] so the tone adapts. Falls back
     *  to a static reply for the time of day when the provider returns nothing. */
    suspend fun generateReply(ctx: Context, s: AiSettings, message: String, instructions: String): String {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val sys = buildString {
            append("You are the owner's auto-responder in a chat. Local time is ").append(hour).append(":00 (24h). ")
            if (instructions.isNotBlank()) append("Owner's standing instructions: ").append(instructions.trim()).append(". ")
            append("Reply to the incoming message with ONE short, natural sentence in the same language. ")
            append("Vary the wording; adapt tone to the time of day and to how formal or casual the message is. ")
            append("Follow the owner's instructions. Output only the reply.")
        }
        // Cloud gets the system text and message separately; the local providers need them joined
        // into one prompt.
        val prompt = "$sys\n\nMessage: $message\nReply:"
        val raw = when (s.provider) {
            AiProvider.GEMINI, AiProvider.OPENAI -> AiSummaryClient.ask(ctx, sys, message)
            AiProvider.LITERT -> withContext(Dispatchers.IO) { LlmModelManager.ask(ctx, prompt) }
            AiProvider.AICORE -> ModelRepository.generate(ctx, prompt)
        }
        // The static reply is used only when the provider returns null. Hours 5–11 are morning,
        // 12–17 day, 18–22 evening, and 23–4 default.
        return raw ?: ctx.getString(
            when (hour) {
                in 5..11 -> R.string.ai_autoreply_morning
                in 12..17 -> R.string.ai_autoreply_day
                in 18..22 -> R.string.ai_autoreply_evening
                else -> R.string.ai_autoreply_default
            }
        )
    }

    /** Best-effort display name for [hex] (local nickname > username > truncated id). */
    suspend fun resolveSenderName(ctx: Context, hex: String): String = runCatching {
        val user = AppDatabase.getInstance(ctx).userDao().getAllUsers()
            .firstOrNull { it.id.equals(hex, ignoreCase = true) }
        user?.localNickname?.takeIf { it.isNotBlank() } ?: user?.username?.takeIf { it.isNotBlank() }
    }.getOrNull() ?: if (hex.length >= 10) "${hex.substring(0, 6)}…${hex.substring(hex.length - 4)}" else hex

    /** Parses the first non-blank line of a verdict ("KIND: reason") emitted by the LLM prompts. */
    fun parseVerdict(text: String?): Pair<String, String>? {
        // A line that opens with SAFE is safe whatever its reason names. Otherwise the checks run from
        // most to least severe and the first match wins, so "Looks safe, but phishing" counts as phishing.
        val line = text?.trim()?.lines()?.firstOrNull { it.isNotBlank() } ?: return null
        val kind = when {
            line.startsWith("safe", true) -> "safe"
            line.contains("phish", true) -> "phishing"
            line.contains("suspic", true) -> "suspicious"
            line.contains("safe", true) -> "safe"
            else -> return null
        }
        // The reason is the text after the first colon. "PHISHING: fake login page" gives
        // ("phishing", "fake login page"), and a bare "SAFE" keeps the whole line as its reason.
        val reason = line.substringAfter(':', "").trim().ifBlank { line }
        return kind to reason
    }

    /** Classifies [text]. The on-device LLM is asked for a one-line verdict; other providers use the
     *  on-device spam classifier. Returns (kind, reason) or null. */
    suspend fun classifyText(ctx: Context, s: AiSettings, text: String): Pair<String, String>? = when (s.provider) {
        AiProvider.LITERT -> {
            val prompt = "You are a messaging safety classifier. Classify the user message as one of SAFE, " +
                "SUSPICIOUS or PHISHING. Reply with exactly one line: 'KIND: short reason'.\n\nMessage: " + text
            val verdict = withContext(Dispatchers.IO) { LlmModelManager.ask(ctx, prompt) }
            parseVerdict(verdict)
        }
        else -> runCatching { AiTextHelper.classifySpam(ctx, text) }.getOrNull()
            ?.let { it.kind.name.lowercase() to it.reason }
    }
}
